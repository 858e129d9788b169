/*
 * Connects a ChooseLimitDialog to its inflated layout through ButterKnife. The constructor looks
 * up the five row views and the cancel button in source, stores the rows in the dialog's mItem
 * fields, and routes clicks to onItemClick or onCancelClick. Each clicked view is also kept in a
 * field so that unbind can later remove its listener. unbind clears the dialog's view fields and
 * these listeners, and it may run only once per binding.
 */
package com.pelmetor.security.applock.ui.selfie_setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelmetor.security.applock.R;

public class ChooseLimitDialog_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private ChooseLimitDialog target;

  private View view2131296335;

  private View view2131298365;

  private View view2131298366;

  private View view2131298367;

  private View view2131298368;

  private View view2131298369;

  @UiThread
  public ChooseLimitDialog_ViewBinding(ChooseLimitDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_item_1, "field 'mItem1' and method 'onItemClick'");
    target.mItem1 = Utils.castView(view, R.id.tv_item_1, "field 'mItem1'", AppCompatTextView.class);
    view2131298365 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on so that onItemClick can tell the five rows apart by their
        // ids.
        target.onItemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_item_2, "field 'mItem2' and method 'onItemClick'");
    target.mItem2 = Utils.castView(view, R.id.tv_item_2, "field 'mItem2'", AppCompatTextView.class);
    view2131298366 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_item_3, "field 'mItem3' and method 'onItemClick'");
    target.mItem3 = Utils.castView(view, R.id.tv_item_3, "field 'mItem3'", AppCompatTextView.class);
    view2131298367 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_item_4, "field 'mItem4' and method 'onItemClick'");
    target.mItem4 = Utils.castView(view, R.id.tv_item_4, "field 'mItem4'", AppCompatTextView.class);
    view2131298368 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_item_5, "field 'mItem5' and method 'onItemClick'");
    target.mItem5 = Utils.castView(view, R.id.tv_item_5, "field 'mItem5'", AppCompatTextView.class);
    view2131298369 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
    // The cancel button has no field in the dialog, so only its view is kept, for unbinding.
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onCancelClick'");
    view2131296335 = view;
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
    // Copying target to a local and nulling the field first marks the binding as cleared, so a
    // second call throws instead of running again.
    ChooseLimitDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mItem1 = null;
    target.mItem2 = null;
    target.mItem3 = null;
    target.mItem4 = null;
    target.mItem5 = null;

    // Removing the listeners drops the references from the views back to the dialog that the
    // anonymous listeners hold.
    view2131298365.setOnClickListener(null);
    view2131298365 = null;
    view2131298366.setOnClickListener(null);
    view2131298366 = null;
    view2131298367.setOnClickListener(null);
    view2131298367 = null;
    view2131298368.setOnClickListener(null);
    view2131298368 = null;
    view2131298369.setOnClickListener(null);
    view2131298369 = null;
    view2131296335.setOnClickListener(null);
    view2131296335 = null;
  }
}
