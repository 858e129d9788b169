/*
 * Binds a SelfieSettingActivity's views through ButterKnife. The three setting rows are stored in
 * the activity, and their clicks are routed to onEnablStatusClick, onSoundClick and
 * onCountLimitClick. The checkboxes, texts and header bar are only looked up and stored. unbind
 * reverses this once, nulling the activity's fields and detaching the row listeners.
 */
package com.pelmetor.security.applock.ui.selfie_setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelmetor.security.applock.R;
import com.pelmetor.security.applock.ui.view.HeaderBar;

public class SelfieSettingActivity_ViewBinding implements Unbinder {
  private SelfieSettingActivity target;

  private View view2131296385;

  private View view2131296399;

  private View view2131296383;

  @UiThread
  public SelfieSettingActivity_ViewBinding(SelfieSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelfieSettingActivity_ViewBinding(final SelfieSettingActivity target, View source) {
    this.target = target;

    View view;
    // Each row is looked up once and used both for its field and for its click listener;
    // findRequiredView fails when the id is absent from source.
    view = Utils.findRequiredView(source, R.id.container_enable, "field 'mContainerEnable' and method 'onEnablStatusClick'");
    target.mContainerEnable = Utils.castView(view, R.id.container_enable, "field 'mContainerEnable'", RelativeLayout.class);
    view2131296385 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The handlers here take no view argument, because each row has its own method.
        target.onEnablStatusClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.container_sound, "field 'mContainerSound' and method 'onSoundClick'");
    target.mContainerSound = Utils.castView(view, R.id.container_sound, "field 'mContainerSound'", RelativeLayout.class);
    view2131296399 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSoundClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.container_count_limit, "field 'mContainerCountLimit' and method 'onCountLimitClick'");
    target.mContainerCountLimit = Utils.castView(view, R.id.container_count_limit, "field 'mContainerCountLimit'", RelativeLayout.class);
    view2131296383 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCountLimitClick();
      }
    });
    // These views get no click handler, so no reference to them is kept here for unbind.
    target.mCbEnable = Utils.findRequiredViewAsType(source, R.id.cb_enable, "field 'mCbEnable'", AppCompatCheckBox.class);
    target.mCbSound = Utils.findRequiredViewAsType(source, R.id.cb_sound_status, "field 'mCbSound'", AppCompatCheckBox.class);
    target.mTvEnable = Utils.findRequiredViewAsType(source, R.id.tv_enable_content, "field 'mTvEnable'", AppCompatTextView.class);
    target.mTvLimit = Utils.findRequiredViewAsType(source, R.id.tv_limit_content, "field 'mTvLimit'", AppCompatTextView.class);
    target.mHeaderBar = Utils.findRequiredViewAsType(source, R.id.header_bar, "field 'mHeaderBar'", HeaderBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelfieSettingActivity target = this.target;
    // A second unbind throws, because the first one has already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainerEnable = null;
    target.mContainerSound = null;
    target.mContainerCountLimit = null;
    target.mCbEnable = null;
    target.mCbSound = null;
    target.mTvEnable = null;
    target.mTvLimit = null;
    target.mHeaderBar = null;

    // Only the three rows had listeners set, so only they need to be detached.
    view2131296385.setOnClickListener(null);
    view2131296385 = null;
    view2131296399.setOnClickListener(null);
    view2131296399 = null;
    view2131296383.setOnClickListener(null);
    view2131296383 = null;
  }
}
