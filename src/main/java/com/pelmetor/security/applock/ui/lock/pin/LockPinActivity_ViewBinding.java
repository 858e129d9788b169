/*
 * Adds the passcode view on top of the lock-screen binding. The parent binds first, then
 * mPassCodeView is assigned. unbind clears that field before delegating to the parent, and a
 * second call throws.
 */
package com.pelmetor.security.applock.ui.lock.pin;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.pelmetor.security.applock.R;
import com.pelmetor.security.applock.ui.lock.LockActivity_ViewBinding;

import in.arjsna.passcodeview.PassCodeView;

public class LockPinActivity_ViewBinding extends LockActivity_ViewBinding {
  private LockPinActivity target;

  @UiThread
  public LockPinActivity_ViewBinding(LockPinActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LockPinActivity_ViewBinding(LockPinActivity target, View source) {
    super(target, source);

    this.target = target;

    // Fails with an error naming mPassCodeView if the id is missing or the view is not a
    // PassCodeView.
    target.mPassCodeView = Utils.findRequiredViewAsType(source, R.id.pass_code_view, "field 'mPassCodeView'", PassCodeView.class);
  }

  @Override
  public void unbind() {
    LockPinActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPassCodeView = null;

    // The parent unbinds after this class's field is cleared.
    super.unbind();
  }
}
