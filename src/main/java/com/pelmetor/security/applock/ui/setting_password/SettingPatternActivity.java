/*
 * Pattern version of the password setup screen. It supplies the PatternView, sets the message for
 * each step, and turns each finished pattern into the string the presenter stores and compares.
 * Patterns shorter than four cells are refused here and never reach the presenter.
 */
package com.pelmetor.security.applock.ui.setting_password;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.Toast;

import butterknife.BindView;

import com.pelmetor.security.applock.R;
import com.pelmetor.security.applock.model.Setting;

import java.util.List;

import me.zhanghai.android.patternlock.PatternUtils;
import me.zhanghai.android.patternlock.PatternView;

public class SettingPatternActivity extends SettingPasswordActivity implements PatternView.OnPatternListener {

    @BindView(R.id.pattern_lock_view)
    PatternView mPatternView;

    @Override
    public void onInit(@Nullable Bundle args, @Nullable Bundle savedInstanceState) {
        super.onInit(args, savedInstanceState);

        // The type must be set before initFirstStep, which compares it with the stored lock type
        // to choose step 0 or step 1.
        mPresenter.setPasswordType(Setting.PATTERN_TYPE);
        mPatternView.setOnPatternListener(this);
        mPresenter.initFirstStep();
    }

    @Override
    public void stepCurrentPassword() {
        Log.d(TAG, "stepCurrentPassword: ");
        mTvMessage.setText(R.string.pelmetor_securitydraw_pattern);
    }

    @Override
    public void stepNewPassword() {
        Log.d(TAG, "stepNewPassword: ");
        mTvMessage.setText(R.string.pelmetor_securitydraw_pattern);
    }

    @Override
    public void stepConfirmPassword() {
        Log.d(TAG, "stepConfirmPassword: ");
        mTvMessage.setText(R.string.pelmetor_securitydraw_pattern_next);
    }

    @Override
    public void clearKeyPad() {
        Log.d(TAG, "clearKeyPad: ");
        mPatternView.clearPattern();
    }


    @Override
    public void errorThisStep() {
        Log.d(TAG, "errorThisStep: ");
        // notify error step
        switch (mPresenter.getCurrentStep()) {
            case 0:
                Toast.makeText(this, R.string.pelmetor_securitypassword_not_match, Toast.LENGTH_SHORT).show();
                break;
            case 1:
                break;
            case 2:
                Toast.makeText(this, R.string.pelmetor_securitypassword_not_match, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * The start, cleared and cell-added callbacks are required by the listener interface and have
     * no effect here.
     */
    @Override
    public void onPatternStart() {

    }

    @Override
    public void onPatternCleared() {

    }

    @Override
    public void onPatternCellAdded(List<PatternView.Cell> pattern) {

    }

    @Override
    public void onPatternDetected(List<PatternView.Cell> pattern) {
        // Only this derived string is passed on, so stored and entered patterns are compared as
        // strings of this form.
        String patternToSha1String = PatternUtils.patternToSha1String(pattern);
        Log.d(TAG, "onComplete: ");
        // validate
        if (pattern.size() < 4) {
            Toast.makeText(this, R.string.pelmetor_setting_password_msg_pattern_too_short, Toast.LENGTH_SHORT).show();
            clearKeyPad();
        } else {
            mPresenter.nextStep(patternToSha1String);
        }
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_setting_pattern;
    }



}
