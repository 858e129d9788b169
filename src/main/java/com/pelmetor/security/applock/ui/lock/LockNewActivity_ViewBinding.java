/*
 * Connects LockNewActivity to its layout. It finds the message text view and the lock and cancel
 * buttons in the given view tree and stores the text view in the activity's mTvMessage field. It
 * then routes button clicks to onLockClick and onCancelClick. The two button views are kept in
 * fields so that unbind can detach their listeners and drop every reference; unbind is allowed
 * once per binding.
 */
package com.pelmetor.security.applock.ui.lock;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelmetor.security.applock.R;

public class LockNewActivity_ViewBinding implements Unbinder {
  private LockNewActivity target;

  private View lockButtonView;
  private View cancelButtonView;

  @UiThread
  public LockNewActivity_ViewBinding(LockNewActivity target) {
    // Binds against the window's decor view, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LockNewActivity_ViewBinding(final LockNewActivity target, View source) {
    this.target = target;

    // The required lookup fails with an error naming mTvMessage if the id is missing or the view
    // is not an AppCompatTextView.
    target.mTvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'mTvMessage'", AppCompatTextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_lock, "method 'onLockClick'");
    lockButtonView = view;
    // The debouncing listener drops a second click that arrives before the first is handled, so a
    // quick double tap sends one lock broadcast, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLockClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onCancelClick'");
    cancelButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LockNewActivity target = this.target;
    // A second unbind throws instead of silently nulling already cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvMessage = null;

    lockButtonView.setOnClickListener(null);
    lockButtonView = null;
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
  }
}
