/*
 * Shared base for the PIN and pattern setup screens. It creates the SettingPasswordPresenter,
 * holds the message view used by every step, and decides where to go once the presenter has saved
 * a new password. Subclasses call this onInit first, then set the password type and start the
 * first step.
 */
package com.pelmetor.security.applock.ui.setting_password;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;

import butterknife.BindView;

import com.pelmetor.security.applock.R;
import com.pelmetor.security.applock.ui.baseui.BaseActivity;
import com.pelmetor.security.applock.ui.first_open_app.FirstSettingActivity;
import com.pelmetor.security.applock.util.SharedPrefsUtils;

public abstract class SettingPasswordActivity extends BaseActivity<SettingPasswordContact.Presenter> implements SettingPasswordContact.View {
    protected SettingPasswordContact.Presenter mPresenter;
    @BindView(R.id.tv_message)
    AppCompatTextView mTvMessage;
    boolean edit;

    @Nullable
    @Override
    public SettingPasswordContact.Presenter getPresenter() {
        return mPresenter;
    }

    @Override
    public void onInit(@Nullable Bundle args, @Nullable Bundle savedInstanceState) {
        // "arg_is_edit_password" selects editing, which verifies the current password if the type stays.
        // With no args the screen behaves as a first setup.
        if (args != null) {
            edit = args.getBoolean("arg_is_edit_password", false);
            mPresenter = new SettingPasswordPresenter(edit);
        } else {
            edit = false;
            mPresenter = new SettingPasswordPresenter(false);
        }
        mPresenter.onAttach(this);
    }

    @Override
    public void newPasswordApplyed() {
        // When editing, the caller gets RESULT_OK. In first setup, the FIRST_OPEN_APP preference
        // is set to true and the flow moves on to FirstSettingActivity. Both paths close this
        // screen.
        if (edit) {
            setResult(Activity.RESULT_OK);
            finish();
        } else {
            SharedPrefsUtils.setBooleanPreference(this, "FIRST_OPEN_APP", true);
            startActivity(new Intent(this, FirstSettingActivity.class));
            finish();
        }

    }
}
