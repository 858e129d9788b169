/*
 * Connects HeaderBar's fields to the views inflated from its layout and routes clicks on the left,
 * right and clear-search buttons to its handler methods. The constructor looks up each id in the
 * source view, failing if a view is missing or has the wrong type, and keeps each clickable view
 * so unbind can detach its listener. unbind nulls every bound field and listener and may run only
 * once.
 */
package com.pelmetor.security.applock.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelmetor.security.applock.R;

public class HeaderBar_ViewBinding implements Unbinder {
  private HeaderBar target;

  /**
   * Kept only so unbind can remove the click listener from the same view it was set on.
   */
  private View viewImgBtnLeft;

  private View viewImgBtnRight1;

  private View viewImgBtnRight2;

  private View viewImgBtnClearSearch;

  @UiThread
  public HeaderBar_ViewBinding(HeaderBar target) {
    // The header view serves both as the target and as the root searched for ids.
    this(target, target);
  }

  @UiThread
  public HeaderBar_ViewBinding(final HeaderBar target, View source) {
    this.target = target;

    View view;
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", AppCompatTextView.class);
    // Looks up the left button once and uses it for both the field and the click listener that
    // calls onMenuClick.
    view = Utils.findRequiredView(source, R.id.img_btn_left, "field 'mImgBtnLeft' and method 'onMenuClick'");
    target.mImgBtnLeft = Utils.castView(view, R.id.img_btn_left, "field 'mImgBtnLeft'", AppCompatImageButton.class);
    viewImgBtnLeft = view;
    // The listener's doClick forwards to onMenuClick, where the header's null check on mListener
    // decides whether anything happens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMenuClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_btn_right1, "field 'mImgBtnRight1' and method 'onRight1Click'");
    target.mImgBtnRight1 = Utils.castView(view, R.id.img_btn_right1, "field 'mImgBtnRight1'", AppCompatImageButton.class);
    viewImgBtnRight1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Passes the tapped view through so onRight1Click can hand it to the listener.
        target.onRight1Click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_btn_right2, "field 'mImgBtnRight2' and method 'onRight2Click'");
    target.mImgBtnRight2 = Utils.castView(view, R.id.img_btn_right2, "field 'mImgBtnRight2'", AppCompatImageButton.class);
    viewImgBtnRight2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRight2Click();
      }
    });
    target.mContainerMain = Utils.findRequiredView(source, R.id.container_header_main, "field 'mContainerMain'");
    target.mContainerSearch = Utils.findRequiredView(source, R.id.container_header_search, "field 'mContainerSearch'");
    target.mEdtSearch = Utils.findRequiredViewAsType(source, R.id.edt_search, "field 'mEdtSearch'", AppCompatEditText.class);
    target.mBadge = Utils.findRequiredView(source, R.id.img_header_badge, "field 'mBadge'");
    // The clear-search button has no field; only its view is kept, in viewImgBtnClearSearch, for
    // unbind.
    view = Utils.findRequiredView(source, R.id.img_btn_clear_search, "method 'onDisableSearchClick'");
    viewImgBtnClearSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDisableSearchClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HeaderBar target = this.target;
    // Calling unbind twice throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mImgBtnLeft = null;
    target.mImgBtnRight1 = null;
    target.mImgBtnRight2 = null;
    target.mContainerMain = null;
    target.mContainerSearch = null;
    target.mEdtSearch = null;
    target.mBadge = null;

    // Clearing the listeners stops these views from holding the header through the anonymous click
    // listeners.
    viewImgBtnLeft.setOnClickListener(null);
    viewImgBtnLeft = null;
    viewImgBtnRight1.setOnClickListener(null);
    viewImgBtnRight1 = null;
    viewImgBtnRight2.setOnClickListener(null);
    viewImgBtnRight2 = null;
    viewImgBtnClearSearch.setOnClickListener(null);
    viewImgBtnClearSearch = null;
  }
}
