/*
 * PIN version of the password setup screen. It supplies the PassCodeView keypad and the message
 * for each step, while the inherited presenter decides the order of steps. Entered text goes to
 * the presenter once it reaches four characters.
 */
package com.pelmetor.security.applock.ui.setting_password;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.Toast;

import butterknife.BindView;

import com.pelmetor.security.applock.R;
import com.pelmetor.security.applock.model.Setting;

import in.arjsna.passcodeview.PassCodeView;

public class SettingPINActivity extends SettingPasswordActivity implements PassCodeView.TextChangeListener {

    @BindView(R.id.pass_code_view)
    PassCodeView mPassCodeView;



    @Override
    public void onInit(@Nullable Bundle args, @Nullable Bundle savedInstanceState) {
        // Creates mPresenter, so it must run before the lines below. The type is set before
        // initFirstStep because that method compares it with the stored lock type.
        super.onInit(args, savedInstanceState);

        mPresenter.setPasswordType(Setting.PIN_TYPE);
        mPassCodeView.setOnTextChangeListener(this);
        mPresenter.initFirstStep();
    }

    @Override
    public void stepCurrentPassword() {
        Log.d(TAG, "stepCurrentPassword: ");
        mTvMessage.setText(R.string.pelmetor_securityset_password);
    }

    @Override
    public void stepNewPassword() {
        Log.d(TAG, "stepNewPassword: ");
        mTvMessage.setText(R.string.pelmetor_securityset_password);
    }

    @Override
    public void stepConfirmPassword() {
        Log.d(TAG, "stepConfirmPassword: ");
        mTvMessage.setText(R.string.pelmetor_securityset_confirm_password);
    }

    @Override
    public void clearKeyPad() {
        Log.d(TAG, "clearKeyPad: ");
        mPassCodeView.reset();
    }


    @Override
    public void errorThisStep() {
        Log.d(TAG, "errorThisStep: ");
        // notify error step
        switch (mPresenter.getCurrentStep()) {
            case 0:
                Toast.makeText(this, R.string.pelmetor_setting_password_msg_pin_incorrect,
                        Toast.LENGTH_SHORT).show();
                break;
            case 1:
                break;
            case 2:
                Toast.makeText(this, R.string.pelmetor_setting_password_msg_pin_not_match,
                        Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_setting_pin;
    }


    @Override
    public void onTextChanged(String text) {
        Log.d(TAG, "onTextChanged: ");
        // For example, typing 1, 2, 3, 4 submits "1234" on the fourth digit, and the presenter
        // then resets the pad through clearKeyPad.
        if (text.length() >= 4) {
            mPresenter.nextStep(text);
        }
    }
}
