/*
 * Lists apps together with their internal and external cache sizes in a RecyclerView, one
 * row_app_cache row per AppInfo. The constructor reads the size-unit strings, the cache permission
 * and the colours once, and fillData uses them on every bind. Tapping a row passes that row's
 * AppInfo to the listener. clear, addAll and replaceAll change the backing list without calling
 * any notify method, so the caller has to tell the RecyclerView about the change.
 */
package com.quaranor.orangecleaner.adapters;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaranor.orangecleaner.R;
import com.quaranor.orangecleaner.classes.AppInfo;
import com.quaranor.orangecleaner.classes.Permissions;
import com.quaranor.orangecleaner.classes.Utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class OldAppCacheAdapter extends RecyclerView.Adapter<OldAppCacheAdapter.ViewHolder> {
    private OldAppCacheAdapterListener mListener;
    /**
     * Owned copy of the rows: the constructor and addAll copy elements in rather than keeping the
     * caller's collection.
     */
    private List<AppInfo> mDataset = new ArrayList<>();
    private final String mBytesText;
    private final String mKbText;
    private final String mMbText;
    private final String mGbText;
    private boolean mCanCleanInternalCache;
    private int mHiddedColor;
    private int mPrimaryColor;
    private int mSecondaryColor;
    private ColorFilter mSaturationFilter;

    public interface OldAppCacheAdapterListener {
        void onAppClick(AppInfo appInfo);
    }

    public OldAppCacheAdapter(Context context, OldAppCacheAdapterListener listener) {
        this(context, null, listener);
    }

    public OldAppCacheAdapter(@NonNull Context context, @Nullable Collection<AppInfo> data, @NonNull OldAppCacheAdapterListener listener) {
        mListener = listener;
        if (data != null) {
            mDataset.addAll(data);
        }
        // txt
        mBytesText = context.getString(R.string.bytes);
        mKbText = context.getString(R.string.kb);
        mMbText = context.getString(R.string.mb);
        mGbText = context.getString(R.string.gb);
        // Checked only once, so a permission granted while this adapter exists does not recolour
        // rows until a new adapter is built.
        mCanCleanInternalCache = Permissions.canCleanInternalCache(context);
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(0);
        mSaturationFilter = new ColorMatrixColorFilter(colorMatrix);
        mPrimaryColor = ContextCompat.getColor(context, R.color.primary_color);
        mSecondaryColor = ContextCompat.getColor(context, R.color.secondary_color);
        mHiddedColor = ContextCompat.getColor(context, R.color.hided_color);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OldAppCacheAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_app_cache, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        fillData(holder, mDataset.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    public void clear() {
        mDataset.clear();
    }

    public void addAll(@NonNull Collection<AppInfo> data) {
        mDataset.addAll(data);
    }

    public void replaceAll(@NonNull Collection<AppInfo> data) {
        mDataset.clear();
        mDataset.addAll(data);
    }

    protected void fillData(ViewHolder holder, final AppInfo app, int position) {
        // When an app also has external cache, the internal size text gets a trailing " +" to show
        // that more follows in the second field.
        final boolean hasExternalCache = app.externalCacheSize > 0;
        if (app.icon != null) {
            holder.mIconImage.setImageDrawable(app.icon);
            // Holders are recycled, so any filter left on this ImageView by an earlier bind is
            // cleared here.
            holder.mIconImage.setColorFilter(null);
            holder.mIconImage.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so titles stay aligned when an
            // app has no icon.
            holder.mIconImage.setVisibility(View.INVISIBLE);
        }
        holder.mTitleText.setText(app.label);
        holder.mTitleText.setSelected(true);
        if (app.cacheSize > 0) {
            String internalText = Utils.getSizeText(app.cacheSize, mBytesText, mKbText, mMbText, mGbText) + (hasExternalCache ? " +" : "");
            holder.mInternalSizeText.setText(internalText);
            // The secondary colour is used when the app may delete internal cache; otherwise the
            // size is shown in the hidden colour.
            holder.mInternalSizeText.setTextColor(mCanCleanInternalCache ? mSecondaryColor : mHiddedColor);
            holder.mInternalSizeText.setVisibility(View.VISIBLE);
        } else {
            // GONE here, and for the external field below, so a recycled row shows no stale size
            // from a previous app.
            holder.mInternalSizeText.setVisibility(View.GONE);
        }

        if (hasExternalCache) {
            String externalText = Utils.getSizeText(app.externalCacheSize, mBytesText, mKbText, mMbText, mGbText);
            holder.mExternalSizeText.setText(externalText);
            holder.mExternalSizeText.setVisibility(View.VISIBLE);
        } else {
            holder.mExternalSizeText.setVisibility(View.GONE);
        }

        // A new listener is set on each bind and captures this app, so a recycled row always
        // reports its current item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onAppClick(app);
                }
            }
        });
    }

    @Override
    public long getItemId(int position) {
        // The id is the adapter position, so it follows the row's place in the list and not the
        // app shown there.
        return position;
    }

    /**
     * Caches the four child views of a row so fillData does not look them up again on each bind.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView mIconImage;
        private TextView mTitleText;
        private TextView mInternalSizeText;
        private TextView mExternalSizeText;

        public ViewHolder(View itemView) {
            super(itemView);

            mIconImage = itemView.findViewById(R.id.ivIcon);
            mTitleText = itemView.findViewById(R.id.tvTitle);
            mInternalSizeText = itemView.findViewById(R.id.tvInternalSize);
            mExternalSizeText = itemView.findViewById(R.id.tvExternalSize);
        }
    }
}
