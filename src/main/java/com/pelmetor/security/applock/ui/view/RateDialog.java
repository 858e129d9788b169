/*
 * Shows a two-button rating prompt from the dialog_rate_base layout. The rate button opens the
 * app's store listing, records the "RATE_US" preference, closes the dialog and then calls
 * onClickRateOk. The later button closes the dialog and calls onClickRateCancel. The listener
 * comes from setOnRateClick and may be absent.
 */
package com.pelmetor.security.applock.ui.view;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelmetor.security.applock.R;
import com.pelmetor.security.applock.util.PrefUtil;

/**
 * Asks the user to rate the app. "Rate" opens the store page and stores "RATE_US"; "later" just
 * closes. Either way the listener, if any, is told.
 */
public class RateDialog extends DialogFragment {

    public interface OnRateClick {
        void onClickRateCancel();

        void onClickRateOk();
    }

    /**
     * Held only in memory, so it is null again when the system recreates the fragment.
     */
    private OnRateClick mOnRateClick;

    /**
     * The empty public constructor lets the system recreate the fragment.
     */
    public RateDialog() {
    }

    public void setOnRateClick(OnRateClick onRateClick) {
        mOnRateClick = onRateClick;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_rate_base, container, false);
        view.findViewById(R.id.btn_rate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStore();
                // Written only after openStore returns, and kept in preferences across launches.
                PrefUtil.putBoolean(getActivity(), "RATE_US", true);
                dismiss();
                // The dialog is already dismissed when the listener runs.
                if (mOnRateClick != null) {
                    mOnRateClick.onClickRateOk();
                }
            }
        });
        view.findViewById(R.id.btn_later).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mOnRateClick != null) {
                    mOnRateClick.onClickRateCancel();
                }
            }
        });
        return view;
    }

    private void openStore() {
        String packageName = getActivity().getPackageName();
        try {
            // Tries the store app's scheme first. If no app handles it, it falls back to the web
            // details page for the same package.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
