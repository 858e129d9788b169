/*
 * Connects MenuFragment to its layout. For each of the twelve menu rows it finds the view by id in
 * the given tree, routes clicks to onMenuItemClick with the clicked view, and stores the view in a
 * field so unbind can detach its listener. The app-list and selfie rows are also cast and assigned
 * to the fragment's mTvAppList and mTvSelfie fields. unbind nulls those two fields and all twelve
 * stored rows, and throws if called a second time.
 */
package com.pelmetor.security.applock.ui.menu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelmetor.security.applock.R;

public class MenuFragment_ViewBinding implements Unbinder {
  private MenuFragment target;

  /**
   * One field per clickable row. They are kept only so unbind can remove each listener and drop
   * the reference.
   */
  private View appListItemView;
  private View selfieItemView;
  private View upgradeItemView;
  private View fakeCoverItemView;
  private View advancedProtectionItemView;
  private View settingItemView;
  private View cleanerItemView;
  private View adFamilyItemView;
  private View fileVaultItemView;
  private View adGrfaceItemView;
  private View adFilemanagerItemView;
  private View adSharefItemView;

  /**
   * There is only the form that takes an explicit source view. A fragment has no window to fall
   * back on, so the caller supplies its root view.
   */
  @UiThread
  public MenuFragment_ViewBinding(final MenuFragment target, View source) {
    this.target = target;

    View view;
    // The description string names both the field and the method, so a missing id reports every
    // binding that needed this row.
    view = Utils.findRequiredView(source, R.id.tv_item_app_list, "field 'mTvAppList' and method 'onMenuItemClick'");
    // The found view is checked and cast to AppCompatTextView before it is stored in the
    // fragment's field.
    target.mTvAppList = Utils.castView(view, R.id.tv_item_app_list, "field 'mTvAppList'", AppCompatTextView.class);
    appListItemView = view;
    // The clicked view is passed on as p0, because onMenuItemClick switches on its id to pick the
    // type code. Debouncing drops a second click that arrives before the first is handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuItemClick(p0);
      }
    });
    // Same pattern as the app-list row; this field is the one onResume uses to draw the selfie
    // badge.
    view = Utils.findRequiredView(source, R.id.tv_item_selfie, "field 'mTvSelfie' and method 'onMenuItemClick'");
    target.mTvSelfie = Utils.castView(view, R.id.tv_item_selfie, "field 'mTvSelfie'", AppCompatTextView.class);
    selfieItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuItemClick(p0);
      }
    });
    // From here on the rows are not assigned to fragment fields; they are only kept locally for
    // listener removal.
    view = Utils.findRequiredView(source, R.id.tv_item_upgrade, "method 'onMenuItemClick'");
    upgradeItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuItemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_item_fake_cover, "method 'onMenuItemClick'");
    fakeCoverItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuItemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_item_advanced_protection, "method 'onMenuItemClick'");
    advancedProtectionItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuItemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_item_setting, "method 'onMenuItemClick'");
    settingItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuItemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_item_cleaner, "method 'onMenuItemClick'");
    cleanerItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuItemClick(p0);
      }
    });
    // The four ad rows are still bound when onInit or removeFamilyAds hides them, so they stay
    // clickable if shown again.
    view = Utils.findRequiredView(source, R.id.tv_item_ad_family, "method 'onMenuItemClick'");
    adFamilyItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuItemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_item_file_vault, "method 'onMenuItemClick'");
    fileVaultItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuItemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_item_ad_grface, "method 'onMenuItemClick'");
    adGrfaceItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuItemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_item_ad_filemanager, "method 'onMenuItemClick'");
    adFilemanagerItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuItemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_item_ad_sharef, "method 'onMenuItemClick'");
    adSharefItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuItemClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MenuFragment target = this.target;
    // A second unbind throws instead of touching a cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields leaves the fragment holding no row views after unbind.
    target.mTvAppList = null;
    target.mTvSelfie = null;

    // Removing each listener stops the rows from calling into the fragment once the binding is
    // cleared.
    appListItemView.setOnClickListener(null);
    appListItemView = null;
    selfieItemView.setOnClickListener(null);
    selfieItemView = null;
    upgradeItemView.setOnClickListener(null);
    upgradeItemView = null;
    fakeCoverItemView.setOnClickListener(null);
    fakeCoverItemView = null;
    advancedProtectionItemView.setOnClickListener(null);
    advancedProtectionItemView = null;
    settingItemView.setOnClickListener(null);
    settingItemView = null;
    cleanerItemView.setOnClickListener(null);
    cleanerItemView = null;
    adFamilyItemView.setOnClickListener(null);
    adFamilyItemView = null;
    fileVaultItemView.setOnClickListener(null);
    fileVaultItemView = null;
    adGrfaceItemView.setOnClickListener(null);
    adGrfaceItemView = null;
    adFilemanagerItemView.setOnClickListener(null);
    adFilemanagerItemView = null;
    adSharefItemView.setOnClickListener(null);
    adSharefItemView = null;
  }
}
