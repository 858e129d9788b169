/*
 * Message dialog with its own layout, built through its Builder. The Builder collects the title,
 * the message, the button texts with their listeners and the cancel flags. create() then makes a
 * new AlertDialog, fills its views and wires each button through setButton. A button whose text
 * was never set stays hidden, so a dialog built with only a positive button shows just that one.
 */
package com.pelmetor.security.applock.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.pelmetor.security.applock.R;

/**
 * Message dialog with a title and up to two buttons. A button dismisses the dialog, then calls its
 * listener if one was given.
 */
public class AlertDialog extends Dialog {

    public interface OnClickListener {
        void onClick(View v);
    }

    public AlertDialog(Context context) {
        super(context);
        // The platform requires requestWindowFeature before setContentView; the layout has its own
        // title view instead.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Set in the constructor, so create() can find the views right after building the dialog.
        setContentView(R.layout.dialog_alert_base);
    }

    private void setButton(int id, String text, final OnClickListener listener) {
        TextView button = findViewById(id);
        // Null text means the Builder never set this button, so it is hidden and gets no listener.
        if (text == null) {
            button.setVisibility(View.GONE);
            return;
        }
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the dialog is already closed when the listener runs.
                dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    public static class Builder {
        private Context mContext;
        private String mTitle;
        private String mMessage;
        private String mPositiveText;
        private String mNegativeText;
        private OnClickListener mPositiveListener;
        private OnClickListener mNegativeListener;
        /**
         * Both flags start true, so the dialog closes on back or an outside tap unless the Builder
         * changes them.
         */
        private boolean mCancelable = true;
        private boolean mCanceledOnTouchOutside = true;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setTitle(@StringRes int title) {
            return setTitle(mContext.getString(title));
        }

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setMessage(@StringRes int message) {
            return setMessage(mContext.getString(message));
        }

        public Builder setMessage(String message) {
            mMessage = message;
            return this;
        }

        public Builder setPositiveButtonText(@StringRes int text, OnClickListener listener) {
            mPositiveText = mContext.getString(text);
            mPositiveListener = listener;
            return this;
        }

        public Builder setNegativeButtonText(@StringRes int text, OnClickListener listener) {
            mNegativeText = mContext.getString(text);
            mNegativeListener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            mCanceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public AlertDialog create() {
            AlertDialog dialog = new AlertDialog(mContext);
            TextView tvTitle = dialog.findViewById(R.id.tv_title);
            tvTitle.setText(mTitle);
            // A null or empty title hides the title view.
            tvTitle.setVisibility(TextUtils.isEmpty(mTitle) ? View.GONE : View.VISIBLE);
            ((TextView) dialog.findViewById(R.id.tv_message)).setText(mMessage);
            dialog.setButton(R.id.btn_positive, mPositiveText, mPositiveListener);
            dialog.setButton(R.id.btn_negative, mNegativeText, mNegativeListener);
            dialog.setCancelable(mCancelable);
            // Outside taps cancel only when the dialog is cancelable at all, e.g.
            // setCancelable(false) also blocks them.
            dialog.setCanceledOnTouchOutside(mCancelable && mCanceledOnTouchOutside);
            return dialog;
        }

        public AlertDialog show() {
            // Each call builds a fresh dialog, so calling show twice shows two.
            AlertDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
