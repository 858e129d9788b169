/*
 * Attaches one click listener to every row a RecyclerView attaches and turns a row click into a
 * callback carrying the row's adapter position. The instance is stored as a tag on the
 * RecyclerView, so addTo finds the same instance again instead of creating a second one.
 * setOnItemClickListener returns the instance, so it can be chained onto addTo.
 */
package com.pelmetor.security.applock.util;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelmetor.security.applock.R;

/**
 * Item click listener for a RecyclerView: hooks each attached row and reports its adapter position.
 */
public class ItemClickSupport {

    public interface OnItemClickListener {
        void onItemClicked(RecyclerView recyclerView, int position, View v);
    }

    private final RecyclerView mRecyclerView;
    private OnItemClickListener mOnItemClickListener;

    /**
     * One listener object is shared by every row. It does nothing until a listener is set. It
     * looks the holder up from the clicked view at click time, so a recycled row reports the
     * position it holds now.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                RecyclerView.ViewHolder holder = mRecyclerView.getChildViewHolder(v);
                mOnItemClickListener.onItemClicked(mRecyclerView, holder.getAdapterPosition(), v);
            }
        }
    };

    private ItemClickSupport(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        // addTo reads this tag back. Without it, each addTo call would register another attach
        // listener on the same list.
        mRecyclerView.setTag(R.id.item_click_support, this);
        mRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                view.setOnClickListener(mOnClickListener);
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
    }

    /**
     * Returns the support already attached to the RecyclerView, or attaches a new one.
     */
    public static ItemClickSupport addTo(RecyclerView view) {
        ItemClickSupport support = (ItemClickSupport) view.getTag(R.id.item_click_support);
        if (support == null) {
            support = new ItemClickSupport(view);
        }
        return support;
    }

    public ItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
        return this;
    }
}
