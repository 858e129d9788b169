/*
 * Wires the dialog's two choice containers to onItemClick and passes it the clicked view, so the
 * dialog can tell PIN from pattern. unbind undoes this wiring. The constructor must run on the
 * inflated layout before any click arrives. unbind may run once, and it drops the target and both
 * listeners.
 */
package com.pelmetor.security.applock.ui.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelmetor.security.applock.R;

public class PasswordTypeDialog_ViewBinding implements Unbinder {
  private PasswordTypeDialog target;

  /**
   * Each stored view keeps its listener reference, so unbind can detach that listener later.
   */
  private View view2131296382;

  private View view2131296395;

  @UiThread
  public PasswordTypeDialog_ViewBinding(PasswordTypeDialog target, View source) {
    this.target = target;

    View view;
    // The lookup fails with the quoted description if the layout lacks this id.
    view = Utils.findRequiredView(source, R.id.container_code, "method 'onItemClick'");
    view2131296382 = view;
    // Debounced, so a second tap arriving right after the first is dropped instead of opening two
    // setup screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.container_pattern, "method 'onItemClick'");
    view2131296395 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131296382.setOnClickListener(null);
    view2131296382 = null;
    view2131296395.setOnClickListener(null);
    view2131296395 = null;
  }
}
