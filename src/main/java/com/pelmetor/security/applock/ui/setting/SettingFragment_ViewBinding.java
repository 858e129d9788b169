/*
 * Connects SettingFragment's layout to its fields and click handlers. The constructor looks up two
 * text views and four switches, stores them on the fragment and attaches debounced click listeners
 * that call the fragment's handlers; unbind reverses all of this. Each of the four switches shares
 * a handler with its surrounding row, so notification, fingerprint, hide-pattern and lock-new-app
 * react the same to a tap on either. The advanced, exit time, reset password and rate rows have no
 * switch. The fragment's fields are usable only between construction and unbind, which may run
 * once.
 */
package com.pelmetor.security.applock.ui.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelmetor.security.applock.R;

public class SettingFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. Setting it to null in unbind marks the bindings as cleared.
   */
  private SettingFragment target;

  /**
   * Each of these twelve views received a listener and is kept so that unbind can remove it.
   */
  private View view2131296380;

  private View view2131296386;

  private View view2131296387;

  private View view2131296393;

  private View view2131296394;

  private View view2131296395;

  private View view2131296396;

  private View view2131296397;

  private View view2131298306;

  private View view2131298307;

  private View view2131298308;

  private View view2131298309;

  @UiThread
  public SettingFragment_ViewBinding(final SettingFragment target, View source) {
    this.target = target;

    View view;
    // The lookup fails with the quoted field description if the id is missing or the view is not
    // an AppCompatTextView.
    target.mTvTimeExit = Utils.findRequiredViewAsType(source, R.id.tv_exit_time_content, "field 'mTvTimeExit'", AppCompatTextView.class);
    target.mTvPasswordType = Utils.findRequiredViewAsType(source, R.id.tv_rest_password_content, "field 'mTvPasswordType'", AppCompatTextView.class);
    // One lookup serves both the field and the listener. castView then checks that the view really
    // is a SwitchCompat.
    view = Utils.findRequiredView(source, R.id.swtich_hide_pattern, "field 'mSwitchHidePattern' and method 'onHidePatternClick'");
    target.mSwitchHidePattern = Utils.castView(view, R.id.swtich_hide_pattern, "field 'mSwitchHidePattern'", SwitchCompat.class);
    view2131298309 = view;
    // The anonymous listener holds the target fragment until unbind removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHidePatternClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.switch_lock_new, "field 'mSwitchLockNewApp' and method 'onLockNewAppClick'");
    target.mSwitchLockNewApp = Utils.castView(view, R.id.switch_lock_new, "field 'mSwitchLockNewApp'", SwitchCompat.class);
    view2131298307 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLockNewAppClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.switch_notification, "field 'mSwitchNotification' and method 'onNotificationClick'");
    target.mSwitchNotification = Utils.castView(view, R.id.switch_notification, "field 'mSwitchNotification'", SwitchCompat.class);
    view2131298308 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNotificationClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.switch_fingerprint, "field 'mSwitchFingerprint' and method 'onFingerprintClick'");
    target.mSwitchFingerprint = Utils.castView(view, R.id.switch_fingerprint, "field 'mSwitchFingerprint'", SwitchCompat.class);
    view2131298306 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFingerprintClick();
      }
    });
    // Rows get only a handler, no field. Their click calls the same method as the switch inside
    // them.
    view = Utils.findRequiredView(source, R.id.container_notification, "method 'onNotificationClick'");
    view2131296394 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNotificationClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.container_fingerprint, "method 'onFingerprintClick'");
    view2131296387 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFingerprintClick();
      }
    });
    // PasswordTypeDialog uses the same id for its pattern choice. Here it is looked up in the
    // fragment's layout and calls onHidePatternClick.
    view = Utils.findRequiredView(source, R.id.container_pattern, "method 'onHidePatternClick'");
    view2131296395 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHidePatternClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.container_lock_new, "method 'onLockNewAppClick'");
    view2131296393 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLockNewAppClick();
      }
    });
    // The remaining four rows have no switch, and each maps to a single handler.
    view = Utils.findRequiredView(source, R.id.container_advanced, "method 'onAdvancedClick'");
    view2131296380 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAdvancedClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.container_exit_time, "method 'onExitTimeClick'");
    view2131296386 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onExitTimeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.container_reset_password, "method 'onPasswordTypeClick'");
    view2131296397 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPasswordTypeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.container_rate, "method 'onRateAppClick'");
    view2131296396 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRateAppClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy keeps the fragment reachable for clearing its fields after this.target is
    // nulled.
    SettingFragment target = this.target;
    // A repeated unbind throws instead of clearing the views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any fragment code touching these fields, such as a late presenter callback,
    // would hit null.
    target.mTvTimeExit = null;
    target.mTvPasswordType = null;
    target.mSwitchHidePattern = null;
    target.mSwitchLockNewApp = null;
    target.mSwitchNotification = null;
    target.mSwitchFingerprint = null;

    // Removing each listener drops the reference that the anonymous listener holds to the
    // fragment. Each field is then cleared so that this binding no longer holds the view.
    view2131298309.setOnClickListener(null);
    view2131298309 = null;
    view2131298307.setOnClickListener(null);
    view2131298307 = null;
    view2131298308.setOnClickListener(null);
    view2131298308 = null;
    view2131298306.setOnClickListener(null);
    view2131298306 = null;
    view2131296394.setOnClickListener(null);
    view2131296394 = null;
    view2131296387.setOnClickListener(null);
    view2131296387 = null;
    view2131296395.setOnClickListener(null);
    view2131296395 = null;
    view2131296393.setOnClickListener(null);
    view2131296393 = null;
    view2131296380.setOnClickListener(null);
    view2131296380 = null;
    view2131296386.setOnClickListener(null);
    view2131296386 = null;
    view2131296397.setOnClickListener(null);
    view2131296397 = null;
    view2131296396.setOnClickListener(null);
    view2131296396 = null;
  }
}
