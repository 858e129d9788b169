/*
 * Binds a list of FakeCover records to square grid cells, each showing a cover's name, its icon
 * and a selected marker. The list is held by reference, so changes the presenter makes to it
 * appear after a notify call. The cell size is worked out once at construction and handed to every
 * holder the adapter creates.
 */
package com.pelmetor.security.applock.ui.fake_cover;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pelmetor.security.applock.R;
import com.pelmetor.security.applock.model.FakeCover;
import com.pelmetor.security.applock.ui.baseui.BaseAdapter;
import com.pelmetor.security.applock.ui.baseui.BaseHolder;
import com.pelmetor.security.applock.util.ScreenUtil;

import java.util.List;

public class FakeCoverAdapter extends BaseAdapter<FakeCoverAdapter.FakeCoverHolder> {

    private LayoutInflater mInflate;
    private List<FakeCover> mCovers;
    /**
     * Side of each square cell in pixels: half the screen width ScreenUtil reports, so two cells
     * fill a row; a width of 1080 gives 540 by 540.
     */
    private int mItemSize;

    protected FakeCoverAdapter(Context context, List<FakeCover> covers) {
        super(context);
        // Kept as the same list object the caller passes, so getItemCount and binding always read
        // its current contents.
        mCovers = covers;
        mInflate = LayoutInflater.from(context);
        mItemSize = ScreenUtil.getWidthScreen(context) / 2;
    }

    @Override
    public FakeCoverHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflate.inflate(R.layout.item_fake_cover, parent, false);
        return new FakeCoverHolder(view, mItemSize);
    }

    @Override
    public void onBindViewHolder(FakeCoverHolder holder, int position) {
        holder.bind(mCovers.get(position));
    }

    @Override
    public int getItemCount() {
        return mCovers.size();
    }

    static class FakeCoverHolder extends BaseHolder {
        private AppCompatImageView imgIcon;
        private AppCompatTextView tvName;
        private AppCompatImageView imgStatus;

        public FakeCoverHolder(View view, int itemSize) {
            super(view);
            tvName = view.findViewById(R.id.tv_name);
            imgIcon = view.findViewById(R.id.img_icon);
            imgStatus = view.findViewById(R.id.img_selected);
            // Replaces the inflated layout params so the cell is itemSize square, whatever sizes
            // the item layout declares.
            view.setLayoutParams(new LinearLayout.LayoutParams(itemSize, itemSize));
        }

        public void bind(FakeCover cover) {
            tvName.setText(cover.getName());
            try {
                imgIcon.setImageResource(cover.getIconRes());
            } catch (Exception e) {
                // If the stored icon resource cannot be set, an icon is picked by the holder's
                // adapter position instead: positions 1 to 5 map to the alarm, calendar, download,
                // flash and note icons, and any other position, including 0, gets ic_filevault.
                switch (getAdapterPosition()) {
                    case 1:
                        imgIcon.setImageResource(R.mipmap.ic_launcher_alarm);
                        break;
                    case 2:
                        imgIcon.setImageResource(R.mipmap.ic_launcher_calendar);
                        break;
                    case 3:
                        imgIcon.setImageResource(R.mipmap.ic_launcher_download);
                        break;
                    case 4:
                        imgIcon.setImageResource(R.mipmap.ic_launcher_flash);
                        break;
                    case 5:
                        imgIcon.setImageResource(R.mipmap.ic_launcher_note);
                        break;
                    default:
                        imgIcon.setImageResource(R.mipmap.ic_filevault);
                        break;
                }
            }
            // The marker's selected flag is set from the record on every bind, so a recycled cell
            // does not keep the state of the item it showed before.
            imgStatus.setSelected(cover.isSelected());
        }
    }
}
