/*
 * Connects the fragment's RecyclerView and SwipeRefreshLayout fields to the views with the
 * matching ids in a given root view, failing if either view is missing or of another type. unbind
 * nulls both fields and this binding's target, so a second unbind throws IllegalStateException.
 */
package com.pelmetor.security.applock.ui.applist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelmetor.security.applock.R;

public class AppListFragment_ViewBinding implements Unbinder {
  private AppListFragment target;

  @UiThread
  public AppListFragment_ViewBinding(AppListFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'mSwipeLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mSwipeLayout = null;
  }
}
