/*
 * Drives paging for a RecyclerView laid out by a LinearLayoutManager. On each scroll it checks how
 * many items remain beyond the visible ones, and near the end it reports loading and calls
 * onLoadMore. Subclasses report whether the data is empty or loading. previousTotal remembers the
 * item count when the last load finished, so a larger count marks the end of loading.
 */
package com.pelmetor.security.applock.ui.baseui;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Listener Endless Of RecyclerView.
 */
public abstract class EndlessOnScrollListener extends RecyclerView.OnScrollListener {
    /**
     * Item count recorded when the last load was seen to finish.
     */
    private int previousTotal = 0;
    /**
     * Number of remaining items below the visible ones at which more data is requested.
     */
    private final int visibleThreshold;
    private int visibleItemCount, totalItemCount, firstVisibleItem;
    private LinearLayoutManager mLinearLayoutManager;


    public EndlessOnScrollListener(LinearLayoutManager linearLayoutManager, int visibleThreshold) {
        this.mLinearLayoutManager = linearLayoutManager;
        this.visibleThreshold = visibleThreshold;
    }

    /**
     * Default value threshold
     */
    public EndlessOnScrollListener(LinearLayoutManager linearLayoutManager) {
        this(linearLayoutManager, 3);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        visibleItemCount = recyclerView.getChildCount();
        totalItemCount = mLinearLayoutManager.getItemCount();
        firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();

        // While loading, a count above previousTotal means new items have arrived, so loading is
        // reported finished and the new count is remembered.
        if (isLoadingData() && totalItemCount > previousTotal) {
            onLoadMoreStatusChanged(false);
            previousTotal = totalItemCount;
        }

        // Example with threshold 3: with 20 items, 5 children and first visible position 12, 15 <=
        // 15, so a load starts; at position 11 it does not.
        if (!isDataEmpty() && !isLoadingData() && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
            onLoadMoreStatusChanged(true);
            onLoadMore();
        }
    }

    public abstract boolean isDataEmpty();

    public abstract boolean isLoadingData();

    public abstract void onLoadMoreStatusChanged(boolean isLoadMore);

    public abstract void onLoadMore();
}
