/*
 * Shows one row per AppElement in a RecyclerView and filters the rows by name. The list it
 * displays is the one passed to the constructor, and filtering changes that list in place rather
 * than replacing it, so anyone sharing the list sees the filtered contents. Filtering needs a call
 * order: prepaseFilter copies the current rows into a backup, each filter pass rebuilds the
 * visible rows from that backup, and clearFilter puts the full backup back.
 */
package com.pelmetor.security.applock.ui.applist;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import com.bumptech.glide.Glide;
import com.pelmetor.security.applock.BaseApp;
import com.pelmetor.security.applock.R;
import com.pelmetor.security.applock.model.AppElement;
import com.pelmetor.security.applock.ui.baseui.BaseAdapter;
import com.pelmetor.security.applock.ui.baseui.BaseHolder;

import java.util.ArrayList;
import java.util.List;

public class AppAdapter extends BaseAdapter<AppAdapter.AppHolder> implements Filterable {
    private static final String TAG = AppAdapter.class.getSimpleName();

    /**
     * Rows currently shown. This is the same list object given to the constructor, cleared and
     * refilled on each filter result.
     */
    private List<AppElement> mAppElements;
    private LayoutInflater mInflate;
    /**
     * Snapshot of all rows taken by prepaseFilter. It is null until then, so filtering and
     * clearFilter depend on prepaseFilter being called first.
     */
    private List<AppElement> mAppElementsBackup;
    /**
     * Passed to every bind call; when true, the checkbox shows only the stored block flag.
     */
    boolean first;

    protected AppAdapter(boolean first, Context context, List<AppElement> elements) {
        super(context);
        mAppElements = elements;
        this.first = first;
        mInflate = LayoutInflater.from(context);
    }

    @Override
    public AppHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflate.inflate(R.layout.item_app, parent, false);
        return new AppHolder(view);
    }

    @Override
    public void onBindViewHolder(AppHolder holder, int position) {
        holder.bind(first, getContext(), mAppElements.get(position));
    }

    public void prepaseFilter() {
        mAppElementsBackup = new ArrayList<>(mAppElements);
    }

    public void clearFilter() {
        mAppElements.clear();
        mAppElements.addAll(mAppElementsBackup);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mAppElements.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Matching is a case-insensitive substring test: the key "CAM" becomes "cam" and
                // keeps names such as "Camera" and "Webcam". An empty key keeps every backed-up
                // row, and rows with a null name never match a non-empty key.
                String key = constraint.toString().toLowerCase();
                List<AppElement> appElementList = new ArrayList<>();
                Log.d(TAG, "performFiltering: " + key);
                if (key.isEmpty()) {
                    appElementList.addAll(mAppElementsBackup);
                } else {
                    for (AppElement element : mAppElementsBackup) {
                        if (element.getName() != null && element.getName().toLowerCase().contains(key)) {
                            appElementList.add(element);
                        }
                    }
                }
                FilterResults results = new FilterResults();
                results.values = appElementList;
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The list is refilled in place rather than reassigned, so the list object shared
                // with the adapter's owner stays the one both of them hold.
                List<AppElement> appElementList = (List<AppElement>) results.values;
                mAppElements.clear();
                mAppElements.addAll(appElementList);
                notifyDataSetChanged();
            }
        };

    }

    /////////////////////////////////////////////////////////////////////////////////////////////
    // appHolder
    ////////////////////////////////////////////////////////////////////////////////////////////
    public static class AppHolder extends BaseHolder {
        private AppCompatTextView tvName;
        private AppCompatImageView imgIcon;
        private AppCompatCheckBox  cbBlock;

        public AppHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            imgIcon = itemView.findViewById(R.id.img_icon);
            cbBlock = itemView.findViewById(R.id.cb_block);
        }

        public void bind(boolean first, Context context, AppElement appElement) {
            tvName.setText(appElement.getName());
            Glide.with(context).load(appElement.getIconUri()).centerCrop().crossFade().into(imgIcon);
            // With first set, the box mirrors isBlock alone; otherwise it is ticked only when
            // BaseApp.sRunning is also true, so a blocked app shows unticked while that flag is
            // false.
            if (first) {
                cbBlock.setChecked(appElement.isBlock());
            } else {
                cbBlock.setChecked(BaseApp.sRunning && appElement.isBlock());
            }
        }
    }
}
