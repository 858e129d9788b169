/*
 * Looks up the activity's password button by id, by default in the window's decor view.
 * findRequiredViewAsType fails if that view is missing or is not a Button. unbind clears the
 * button field and refuses a second call.
 */
package com.pelmetor.security.applock.ui.first_open_app;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmetor.security.applock.R;

public class FirstOpenAppActivity_ViewBinding implements Unbinder {
  private FirstOpenAppActivity target;

  @UiThread
  public FirstOpenAppActivity_ViewBinding(FirstOpenAppActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FirstOpenAppActivity_ViewBinding(FirstOpenAppActivity target, View source) {
    this.target = target;

    target.btnPassword = Utils.findRequiredViewAsType(source, R.id.btnPassword, "field 'btnPassword'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FirstOpenAppActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the field makes any later unbind hit the check above and throw.
    this.target = null;

    target.btnPassword = null;
  }
}
