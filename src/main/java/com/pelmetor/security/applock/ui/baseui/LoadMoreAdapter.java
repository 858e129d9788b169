package com.pelmetor.security.applock.ui.baseui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.pelmetor.security.applock.R;

/**
 * Load more adapter.
 * <p/>
 * For Message type Or Holder type contains message.
 */
public abstract class LoadMoreAdapter extends BaseAdapter {
    /**
     * View types 1 (message) and 2 (load more) are reserved. Data items must use 0 or a value
     * above 2.
     */
    public static final int TYPE_LOAD_MORE = 2;
    private boolean mIsLoadMore;

    protected LoadMoreAdapter(Context context) {
        super(context);
    }

    @Override
    public final int getItemViewType(int position) {
        int itemCount = getDataCount();

        // The footer sits one past the last data item. With load more on and no data, the single
        // row is this footer rather than the message.
        if (mIsLoadMore && position >= itemCount) {
            return TYPE_LOAD_MORE;
        }
        // Message item when there is no data
        if (itemCount <= 0) {
            return 1;
        }

        int itemType = getItemType(position);

        // Rejects reserved types so a data item is never routed to the message or footer holders.
        if (itemType > 0 && itemType <= TYPE_LOAD_MORE) {
            throw new RuntimeException("type must be > " + TYPE_LOAD_MORE + " or = 0");
        }

        return itemType;
    }

    /**
     * View types 1 (message) and {@link #TYPE_LOAD_MORE} are handled here, others by {@link #onCreateHolder}.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                View itemView = mInflate.inflate(R.layout.item_message, parent, false);
                return new MessageHolder(itemView);
            case TYPE_LOAD_MORE:
                View itemFooter = mInflate.inflate(R.layout.item_load_more, parent, false);
                return new LoadMoreHolder(itemFooter);
            default:
                return onCreateHolder(parent, viewType);
        }
    }

    /**
     * View types 1 (message) and {@link #TYPE_LOAD_MORE} are handled here, others by {@link #onBindHolder}.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case TYPE_LOAD_MORE:
                // Do nothing
                break;
            case 1:
                ((MessageHolder) holder).bind(mMessage);
                break;
            default:
                onBindHolder(holder, position);
        }
    }

    @Override
    public final int getItemCount() {
        int dataCount = getDataCount();

        if (!mIsLoadMore || dataCount <= 0) {
            // Example: 0 items gives 1 row (the message or the footer). 5 items gives 5 rows, or 6
            // with load more on.
            return dataCount > 0 ? dataCount : dataCount + 1;
        }
        return dataCount + 1;
    }

    /**
     * Current Item Count ~ outSideItem Count
     */
    public int getCurrentCount() {
        return getItemCount();
    }

    /**
     * Show or hide the load-more item.
     */
    public void setLoadMore(boolean isLoadMore) {
        // Only a real change triggers a refresh. The whole list is refreshed because the footer
        // row appears or disappears.
        if (mIsLoadMore != isLoadMore) {
            mIsLoadMore = isLoadMore;
            notifyDataSetChanged();
        }
    }

    /**
     * Get original data count
     */
    public abstract int getDataCount();

    /**
     * View type of the data item at the given position.
     * <p/>
     * TYPE MUST be > 2 or = 0;
     */
    public abstract int getItemType(int position);

    /**
     * Create the ViewHolder for a data item view type.
     */
    public abstract RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType);

    /**
     * Bind a data item at the given position.
     */
    public abstract void onBindHolder(RecyclerView.ViewHolder holder, int position);

    /*
    ================
    LoadMore Holder
    ================
    */
    public static class LoadMoreHolder extends BaseHolder {
        public LoadMoreHolder(View itemView) {
            super(itemView);
        }
    }
}
