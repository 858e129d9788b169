/*
 * Looks up tv_message under the given root and assigns it to mTvMessage. The PIN and pattern
 * bindings extend this class and call this constructor first.
 */
package com.pelmetor.security.applock.ui.setting_password;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmetor.security.applock.R;

public class SettingPasswordActivity_ViewBinding implements Unbinder {
    private SettingPasswordActivity target;

    @UiThread
    public SettingPasswordActivity_ViewBinding(SettingPasswordActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SettingPasswordActivity_ViewBinding(SettingPasswordActivity target, View source) {
        this.target = target;

        // Throws if the layout has no tv_message or it is not an AppCompatTextView.
        target.mTvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'mTvMessage'", AppCompatTextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        SettingPasswordActivity target = this.target;
        // Calling unbind again throws, because target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvMessage = null;
    }
}
