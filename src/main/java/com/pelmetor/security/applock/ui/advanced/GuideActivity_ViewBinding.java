/*
 * Connects GuideActivity to its layout: it fills the title and message fields and sends clicks on
 * the root container to onDismisGuide. Views are looked up under the given root, which is the
 * window's decor view by default. unbind clears the fields and the listener again.
 */
package com.pelmetor.security.applock.ui.advanced;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelmetor.security.applock.R;

public class GuideActivity_ViewBinding implements Unbinder {
  private GuideActivity target;

  private View containerRootView;

  @UiThread
  public GuideActivity_ViewBinding(GuideActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GuideActivity_ViewBinding(final GuideActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws when the view is missing or of the wrong type, with the quoted
    // text naming the field.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title_guide, "field 'mTvTitle'", AppCompatTextView.class);
    target.mTvMessage = Utils.findRequiredViewAsType(source, R.id.tv_guide_message, "field 'mTvMessage'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.container_root, "method 'onDismisGuide'");
    containerRootView = view;
    // The debouncing listener drops clicks that follow too soon after one already being handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDismisGuide();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GuideActivity target = this.target;
    // A second unbind throws, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mTvMessage = null;

    // Removing the listener stops the root view from holding a reference to the activity.
    containerRootView.setOnClickListener(null);
    containerRootView = null;
  }
}
