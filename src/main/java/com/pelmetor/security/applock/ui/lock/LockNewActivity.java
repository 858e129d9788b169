package com.pelmetor.security.applock.ui.lock;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.Log;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelmetor.security.applock.R;
import com.pelmetor.security.applock.model.AppElement;
import com.pelmetor.security.applock.ui.BasePresenter;
import com.pelmetor.security.applock.ui.baseui.BaseActivity;

/**
 * An activity will display when user install new app
 */
public class LockNewActivity extends BaseActivity {

    /**
     * The app to lock is read from the intent extras under "arg_app_element". With no extras,
     * the activity logs and closes at once, so mApp stays null.
     */
    @Override
    public void onInit(@Nullable Bundle extras, @Nullable Bundle savedInstanceState) {
        if (extras != null) {
            mApp = extras.getParcelable("arg_app_element");
            mTvMessage.setText(getString(R.string.pelmetor_securityfor_lock_new, mApp.getName()));
        } else {
            Log.e(TAG, "onInit: AppElement can't null");
            finish();
        }
    }

    @BindView(R.id.tv_message)
    AppCompatTextView mTvMessage;

    //Current is installing app to be locked
    private AppElement mApp;

    @OnClick(R.id.btn_lock)
    void onLockClick() {
        Log.d(TAG, "onLockClick: ");
        // This needs mApp set in onInit. The package name goes out under "arg_package_name", and
        // the activity closes without waiting for any reply.
        Intent intent = new Intent("action_lock_new_app");
        intent.putExtra("arg_package_name", mApp.getPackageName());
        sendBroadcast(intent);
        finish();
    }

    @OnClick(R.id.btn_cancel)
    void onCancelClick() {
        Log.d(TAG, "onCancelClick: ");
        finish();
    }

    /**
     * This screen has no presenter. It only sends a broadcast or closes.
     */
    @Nullable
    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_lock_new_app;
    }
}
