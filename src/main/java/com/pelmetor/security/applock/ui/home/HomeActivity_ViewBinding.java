/*
 * Wires HomeActivity's drawer and header fields and the click handlers of its two warning rows to
 * views found under a root view, by default the window's decor view. unbind reverses this,
 * clearing the fields and listeners, and refuses to run a second time.
 */
package com.pelmetor.security.applock.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelmetor.security.applock.R;
import com.pelmetor.security.applock.ui.view.HeaderBar;

public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  /**
   * Kept so unbind can detach the password row's listener; the next field does the same for the
   * permission row.
   */
  private View view2131298390;

  private View view2131298392;

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeActivity_ViewBinding(final HomeActivity target, View source) {
    this.target = target;

    View view;
    target.mDrawer = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawer'", DrawerLayout.class);
    target.mHeaderBar = Utils.findRequiredViewAsType(source, R.id.header_bar, "field 'mHeaderBar'", HeaderBar.class);
    view = Utils.findRequiredView(source, R.id.tv_password_warring, "method 'onPasswordWarringClick'");
    view2131298390 = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous one is handled,
    // so a double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPasswordWarringClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_permission_warring, "method 'onPermisionWarringClick'");
    view2131298392 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPermisionWarringClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeActivity target = this.target;
    // A second call throws, because target is nulled just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDrawer = null;
    target.mHeaderBar = null;

    view2131298390.setOnClickListener(null);
    view2131298390 = null;
    view2131298392.setOnClickListener(null);
    view2131298392 = null;
  }
}
