/*
 * A RecyclerView adapter that draws each Advanced item as a row with a title, a description and a
 * status image. The image's selected state mirrors the item's done flag. The adapter reads the
 * list it was given by reference, so changes the caller makes to that list appear after a notify
 * call.
 */
package com.pelmetor.security.applock.ui.advanced;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.view.ViewGroup;

import com.pelmetor.security.applock.R;
import com.pelmetor.security.applock.model.Advanced;
import com.pelmetor.security.applock.ui.baseui.BaseAdapter;
import com.pelmetor.security.applock.ui.baseui.BaseHolder;

import java.util.List;

public class AdvancedAdapter extends BaseAdapter<AdvancedAdapter.AdvancedHolder> {
    private List<Advanced> list;

    protected AdvancedAdapter(Context context, List<Advanced> list) {
        super(context);
        // The list is kept as given, not copied; the caller owns it and may fill it later.
        this.list = list;
    }

    @Override
    public AdvancedHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the inflater held by the base adapter; false means the row is only measured against
        // parent, and the RecyclerView attaches it itself.
        View itemView = mInflate.inflate(R.layout.item_advanced, parent, false);
        return new AdvancedHolder(itemView);
    }

    @Override
    public void onBindViewHolder(AdvancedHolder holder, int position) {
        holder.bind(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Views are looked up once per holder here and reused by bind for every item recycled into it.
     */
    protected class AdvancedHolder extends BaseHolder {
        private AppCompatTextView tvTitle, tvDes;
        private AppCompatImageView imgStatus;

        public AdvancedHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvDes = itemView.findViewById(R.id.tv_des);
            imgStatus = itemView.findViewById(R.id.img_status);
        }

        public void bind(Advanced advanced) {
            tvTitle.setText(advanced.getTitle());
            tvDes.setText(advanced.getDescription());
            // The selected state turns on for a done item and off for one that is not done.
            imgStatus.setSelected(advanced.isDone());
        }
    }

}
