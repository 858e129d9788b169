/*
 * Lock screen for a PIN. It attaches to the presenter and watches the passcode view's text. Once
 * at least four characters are entered it submits the text; on failure the field is reset so the
 * next attempt starts empty.
 */
package com.pelmetor.security.applock.ui.lock.pin;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;

import butterknife.BindView;

import com.pelmetor.security.applock.R;
import com.pelmetor.security.applock.ui.lock.LockActivity;

import in.arjsna.passcodeview.PassCodeView;

public class LockPinActivity extends LockActivity implements PassCodeView.TextChangeListener {

    @BindView(R.id.pass_code_view)
    PassCodeView mPassCodeView;

    @Override
    public void onInit(@Nullable Bundle extras, @Nullable Bundle savedInstanceState) {
        super.onInit(extras, savedInstanceState);

        mPresenter.onAttach(this);

        mPassCodeView.setOnTextChangeListener(this);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_lock_pin_code;
    }

    @Override
    public void unlockFailed() {
        super.unlockFailed();
        mPassCodeView.reset();
    }

    @Override
    public void onTextChanged(String text) {
        Log.d(TAG, "onTextChanged: ");
        // Typing "123" submits nothing. "1234" submits; if that fails, the reset empties the
        // field, so a fifth digit starts a new entry.
        if (text.length() >= 4) mPresenter.requestUnlock(text);
    }
}
