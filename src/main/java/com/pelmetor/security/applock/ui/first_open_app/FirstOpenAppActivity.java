/*
 * A first-run screen that shows an app list fragment above a button leading to pattern setup.
 * onInit creates the presenter and attaches this activity to it. Attaching calls back
 * attachContentFragment, which does nothing here because onCreate adds the fragment itself. A
 * click on the button goes through the presenter's setPassword, which calls goPasswordScreen to
 * open the pattern screen and close this one.
 */
package com.pelmetor.security.applock.ui.first_open_app;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import com.pelmetor.security.applock.R;
import com.pelmetor.security.applock.ui.applist.AppListFragment;
import com.pelmetor.security.applock.ui.baseui.BaseActivity;
import com.pelmetor.security.applock.ui.baseui.SingleClickListener;
import com.pelmetor.security.applock.ui.setting_password.SettingPatternActivity;

public class FirstOpenAppActivity extends BaseActivity<FirstOpenAppContact.Presenter> implements FirstOpenAppContact.View {

    @BindView(R.id.btnPassword)
    Button btnPassword;

    FirstOpenAppContact.Presenter mPresenter;


    @Nullable
    @Override
    public FirstOpenAppContact.Presenter getPresenter() {
        return mPresenter;
    }

    @Override
    public void onInit(@Nullable Bundle extras, @Nullable Bundle savedInstanceState) {

        // The presenter is created in onInit and kept in mPresenter, so getPresenter returns null
        // until onInit has run.
        mPresenter = new FirstOpenAppPresenter();
        mPresenter.onAttach(this);

        btnPassword.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                mPresenter.setPassword();
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is added after super.onCreate so the container layout exists. A recreated
        // screen gets its fragment back from the saved state.
        if (savedInstanceState == null) {
            AppListFragment fragment = AppListFragment.newInstance(true);
            getFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
        }
    }

    @Override
    public void attachContentFragment() {

    }

    @Override
    public void goPasswordScreen() {
        startActivity(new Intent(FirstOpenAppActivity.this, SettingPatternActivity.class));
        // Finishing removes this screen from the back stack, so Back from the pattern screen does
        // not return here.
        finish();
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_first_open_app;
    }
}
