/*
 * Binds the lock screen's views to LockActivity's fields and wires its two click handlers, in the
 * form ButterKnife uses. The constructor looks up each view by id in the given root, which is the
 * window's decor view by default. Utils fails if a required view is missing or has the wrong type.
 * Clicks go through DebouncingOnClickListener. unbind undoes this only once: it clears the ten
 * fields and both listeners, and a second call throws.
 */
package com.pelmetor.security.applock.ui.lock;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.SurfaceView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.pelmetor.security.applock.R;

public class LockActivity_ViewBinding implements Unbinder {
  private LockActivity target;

  /**
   * The gift button view, kept so that unbind can clear its click listener.
   */
  private View view2131297184;

  /**
   * The advanced-settings button, bound only for its click and not to a field.
   */
  private View view2131297182;

  @UiThread
  public LockActivity_ViewBinding(LockActivity target) {
    // Using the decor view lets the lookups cover the whole activity window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LockActivity_ViewBinding(final LockActivity target, View source) {
    this.target = target;

    View view;
    target.mTvAppName = Utils.findRequiredViewAsType(source, R.id.tv_app_name, "field 'mTvAppName'", AppCompatTextView.class);
    target.mImgAppIcon = Utils.findRequiredViewAsType(source, R.id.img_app_icon, "field 'mImgAppIcon'", AppCompatImageView.class);
    target.mTvAppNameSmall = Utils.findRequiredViewAsType(source, R.id.tvAppName, "field 'mTvAppNameSmall'", AppCompatTextView.class);
    target.mImgAppIconSmall = Utils.findRequiredViewAsType(source, R.id.imgIconApp, "field 'mImgAppIconSmall'", AppCompatImageView.class);
    target.mSurfaceView = Utils.findRequiredViewAsType(source, R.id.surface_view, "field 'mSurfaceView'", SurfaceView.class);
    target.spinKitView = Utils.findRequiredViewAsType(source, R.id.loading, "field 'spinKitView'", LottieAnimationView.class);
    // One lookup serves both the imgGift field and the onGiftClick listener.
    view = Utils.findRequiredView(source, R.id.img_btn_gift, "field 'imgGift' and method 'onGiftClick'");
    target.imgGift = Utils.castView(view, R.id.img_btn_gift, "field 'imgGift'", LottieAnimationView.class);
    view2131297184 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGiftClick();
      }
    });
    target.nativeAdContainer = Utils.findRequiredViewAsType(source, R.id.native_ad_container, "field 'nativeAdContainer'", LinearLayout.class);
    target.mTvAd1 = Utils.findRequiredViewAsType(source, R.id.tvAd1, "field 'mTvAd1'", TextView.class);
    target.mTvAd2 = Utils.findRequiredViewAsType(source, R.id.tvAd2, "field 'mTvAd2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_btn_advanced, "method 'onAdvancedSettingClick'");
    view2131297182 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAdvancedSettingClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LockActivity target = this.target;
    // Nulling target marks the binding as cleared, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvAppName = null;
    target.mImgAppIcon = null;
    target.mTvAppNameSmall = null;
    target.mImgAppIconSmall = null;
    target.mSurfaceView = null;
    target.spinKitView = null;
    target.imgGift = null;
    target.nativeAdContainer = null;
    target.mTvAd1 = null;
    target.mTvAd2 = null;

    view2131297184.setOnClickListener(null);
    view2131297184 = null;
    view2131297182.setOnClickListener(null);
    view2131297182 = null;
  }
}
