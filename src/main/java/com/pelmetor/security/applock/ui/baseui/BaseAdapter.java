package com.pelmetor.security.applock.ui.baseui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pelmetor.security.applock.R;

/**
 * Base for the app's RecyclerView adapters: keeps the context, an inflater and the text of the
 * empty-list row.
 */
public abstract class BaseAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private Context mContext;
    protected LayoutInflater mInflate;
    protected String mMessage;

    public BaseAdapter(Context context) {
        mContext = context;
        mInflate = LayoutInflater.from(context);
    }

    public Context getContext() {
        return mContext;
    }

    public void setMessage(String message) {
        mMessage = message;
    }

    /**
     * Row of item_message, showing a text such as the empty-list message.
     */
    public static class MessageHolder extends BaseHolder {
        private TextView mTvMessage;

        public MessageHolder(View itemView) {
            super(itemView);
            mTvMessage = itemView.findViewById(R.id.tv_message);
        }

        public void bind(String message) {
            mTvMessage.setText(message);
        }
    }
}
