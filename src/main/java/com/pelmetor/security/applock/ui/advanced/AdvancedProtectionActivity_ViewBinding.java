/*
 * Connects AdvancedProtectionActivity to its layout: it fills the recycler view field and sends
 * clicks on the skip button to onSkipClick. Views are looked up under the given root, which is the
 * window's decor view by default. unbind clears the field and the listener again.
 */
package com.pelmetor.security.applock.ui.advanced;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelmetor.security.applock.R;

public class AdvancedProtectionActivity_ViewBinding implements Unbinder {
  private AdvancedProtectionActivity target;

  private View btnSkipView;

  @UiThread
  public AdvancedProtectionActivity_ViewBinding(AdvancedProtectionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AdvancedProtectionActivity_ViewBinding(final AdvancedProtectionActivity target,
      View source) {
    this.target = target;

    View view;
    // A missing view, or one of the wrong type, throws, with the quoted text naming the field.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_skip, "method 'onSkipClick'");
    btnSkipView = view;
    // The debouncing listener drops clicks that follow too soon after one already being handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSkipClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AdvancedProtectionActivity target = this.target;
    // A second unbind throws, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;

    // Removing the listener stops the button from holding a reference to the activity.
    btnSkipView.setOnClickListener(null);
    btnSkipView = null;
  }
}
