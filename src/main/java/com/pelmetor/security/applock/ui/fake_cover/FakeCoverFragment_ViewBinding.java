/*
 * Links FakeCoverFragment's mRecyclerView to the recycler_view view of the inflated layout, and
 * clears that link on unbind.
 */
package com.pelmetor.security.applock.ui.fake_cover;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmetor.security.applock.R;

/**
 * Binds the fragment's view fields by id; unbind() clears them.
 */
public class FakeCoverFragment_ViewBinding implements Unbinder {
  private FakeCoverFragment target;

  @UiThread
  public FakeCoverFragment_ViewBinding(FakeCoverFragment target, View source) {
    this.target = target;

    // Throws if the layout has no recycler_view or it is not a RecyclerView; the message names the
    // field.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FakeCoverFragment target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
