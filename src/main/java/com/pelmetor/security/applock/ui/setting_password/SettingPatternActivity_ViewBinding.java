/*
 * Binds the pattern screen's PatternView on top of the shared message view that the parent binding
 * handles, and clears both on unbind.
 */
package com.pelmetor.security.applock.ui.setting_password;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.pelmetor.security.applock.R;

import me.zhanghai.android.patternlock.PatternView;

public class SettingPatternActivity_ViewBinding extends SettingPasswordActivity_ViewBinding {
    private SettingPatternActivity target;

    @UiThread
    public SettingPatternActivity_ViewBinding(SettingPatternActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SettingPatternActivity_ViewBinding(SettingPatternActivity target, View source) {
        super(target, source);
        this.target = target;

        // Throws if pattern_lock_view is missing or is not a PatternView.
        target.mPatternView = Utils.findRequiredViewAsType(source, R.id.pattern_lock_view, "field 'mPatternView'", PatternView.class);
    }

    @Override
    public void unbind() {
        SettingPatternActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // This subclass field is released before super.unbind releases mTvMessage, and a second
        // unbind throws.
        target.mPatternView = null;

        super.unbind();
    }
}
