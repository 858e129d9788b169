/*
 * Binds the PIN screen's PassCodeView on top of the shared message view that the parent binding
 * handles, and clears both on unbind.
 */
package com.pelmetor.security.applock.ui.setting_password;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.pelmetor.security.applock.R;

import in.arjsna.passcodeview.PassCodeView;

public class SettingPINActivity_ViewBinding extends SettingPasswordActivity_ViewBinding {
    private SettingPINActivity target;

    @UiThread
    public SettingPINActivity_ViewBinding(SettingPINActivity target) {
        // Without an explicit root, the views are looked up under the activity's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SettingPINActivity_ViewBinding(SettingPINActivity target, View source) {
        super(target, source);
        this.target = target;

        target.mPassCodeView = Utils.findRequiredViewAsType(source, R.id.pass_code_view, "field 'mPassCodeView'", PassCodeView.class);
    }

    @Override
    public void unbind() {
        SettingPINActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // This subclass field is cleared before super.unbind clears the shared one, the reverse of
        // the order in the constructor.
        target.mPassCodeView = null;

        super.unbind();
    }
}
