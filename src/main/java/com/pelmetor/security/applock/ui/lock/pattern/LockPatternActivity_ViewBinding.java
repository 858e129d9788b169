/*
 * Adds the pattern view on top of the lock-screen binding. The parent binds its own views first,
 * then mLockView is looked up and assigned. unbind reverses this order: it clears mLockView and
 * then delegates to the parent. A second unbind throws.
 */
package com.pelmetor.security.applock.ui.lock.pattern;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.pelmetor.security.applock.R;
import com.pelmetor.security.applock.ui.lock.LockActivity_ViewBinding;

import me.zhanghai.android.patternlock.PatternView;

public class LockPatternActivity_ViewBinding extends LockActivity_ViewBinding {
  private LockPatternActivity target;

  @UiThread
  public LockPatternActivity_ViewBinding(LockPatternActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LockPatternActivity_ViewBinding(LockPatternActivity target, View source) {
    super(target, source);

    this.target = target;

    // Fails with an error naming mLockView if the layout has no PatternView with this id.
    target.mLockView = Utils.findRequiredViewAsType(source, R.id.pattern_lock_view, "field 'mLockView'", PatternView.class);
  }

  @Override
  public void unbind() {
    LockPatternActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLockView = null;

    // The parent's fields are cleared last, after this class's own field.
    super.unbind();
  }
}
