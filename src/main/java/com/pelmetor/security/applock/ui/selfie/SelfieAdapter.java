package com.pelmetor.security.applock.ui.selfie;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.pelmetor.security.applock.R;
import com.pelmetor.security.applock.model.Selfie;
import com.pelmetor.security.applock.ui.baseui.BaseAdapter;
import com.pelmetor.security.applock.ui.baseui.BaseHolder;
import com.pelmetor.security.applock.util.TimeUtil;

import java.util.List;

/**
 * Binds each Selfie to an item row showing the app icon, the captured photo and the capture time.
 */
public class SelfieAdapter extends BaseAdapter<SelfieAdapter.SelfieHolder> {

    private LayoutInflater inflater;
    private List<Selfie> selfies;

    public SelfieAdapter(Context context, List<Selfie> selfies) {
        super(context);
        // The list is kept by reference, not copied. Callers change it in place and then call a
        // notify method.
        this.selfies = selfies;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public SelfieHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflate.inflate(R.layout.item_selfie, parent, false);
        return new SelfieHolder(view);
    }

    @Override
    public void onBindViewHolder(SelfieHolder holder, int position) {
        // position must be below getItemCount(); otherwise get() throws IndexOutOfBoundsException.
        holder.bind(getContext(), selfies.get(position));
    }

    @Override
    public int getItemCount() {
        return selfies.size();
    }

    class SelfieHolder extends BaseHolder {

        private AppCompatImageView imgSelfice;
        private AppCompatImageView imgAppIcon;
        private AppCompatTextView tvTime;

        public SelfieHolder(View view) {
            super(view);
            imgSelfice = view.findViewById(R.id.img_selfice);
            imgAppIcon = view.findViewById(R.id.img_app_icon);
            tvTime = view.findViewById(R.id.tv_time);
        }

        /**
         * Glide loads both images off the main thread and clears any earlier request on a recycled
         * view.
         */
        public void bind(Context context, Selfie selfie) {
            Glide.with(context)
                    .load(selfie.getAppElement().getIconUri())
                    .centerCrop()
                    .crossFade()
                    .into(imgAppIcon);

            Glide.with(context)
                    .load(selfie.getImageUrl())
                    .centerCrop()
                    .crossFade()
                    .into(imgSelfice);

            // HH gives a 24-hour clock, and the formatted text is always 19 characters.
            tvTime.setText(TimeUtil.toString(selfie.getTime(), "yyyy/MM/dd HH:mm:ss"));
        }
    }
}
