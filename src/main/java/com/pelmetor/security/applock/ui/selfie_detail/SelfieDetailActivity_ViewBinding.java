package com.pelmetor.security.applock.ui.selfie_detail;

import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.chrisbanes.photoview.PhotoView;
import com.pelmetor.security.applock.R;
import com.pelmetor.security.applock.ui.view.HeaderBar;

/**
 * Wires the views and the share click of SelfieDetailActivity by id.
 */
public final class SelfieDetailActivity_ViewBinding implements Unbinder {
  private SelfieDetailActivity target;

  private View floatShareView;

  @UiThread
  public SelfieDetailActivity_ViewBinding(SelfieDetailActivity target) {
    // With no source view given, lookups start from the window decor view, so the content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelfieDetailActivity_ViewBinding(final SelfieDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException if the id is missing or the view has a different
    // type.
    target.mImgSelfice = Utils.findRequiredViewAsType(source, R.id.img_selfice, "field 'mImgSelfice'", PhotoView.class);
    target.mImgAppIcon = Utils.findRequiredViewAsType(source, R.id.img_app_icon, "field 'mImgAppIcon'", AppCompatImageView.class);
    target.mTvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'mTvMessage'", AppCompatTextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", AppCompatTextView.class);
    target.mHeader = Utils.findRequiredViewAsType(source, R.id.header_bar, "field 'mHeader'", HeaderBar.class);
    view = Utils.findRequiredView(source, R.id.float_share, "method 'onShareClick'");
    floatShareView = view;
    // DebouncingOnClickListener drops clicks that arrive before the current one is handled, so a
    // quick double tap shares only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareClick();
      }
    });
  }

  @Override
  public void unbind() {
    SelfieDetailActivity target = this.target;
    // unbind may run only once, and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgSelfice = null;
    target.mImgAppIcon = null;
    target.mTvMessage = null;
    target.mTvTime = null;
    target.mHeader = null;

    // The listener is removed so the share view no longer refers to the activity.
    floatShareView.setOnClickListener(null);
    floatShareView = null;
  }
}
