/*
 * Shows a small dialog confirming the cover just chosen, with its icon and display name, and below
 * them a native ad card filled from the app-wide NativeAd. Arguments go in through newInstance and
 * are read back in onCreate, and the views are wired in onViewCreated. All the ad steps sit in one
 * try block, so any failure there, such as having no ad, leaves the cover part shown and drops the
 * ad card.
 */
package com.pelmetor.security.applock.ui.fake_cover;

import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.pelmetor.security.applock.BaseApp;
import com.pelmetor.security.applock.R;
import com.pelmetor.security.applock.util.PrefUtil;

import java.util.ArrayList;
import java.util.List;

public class FakeCoverDialog extends DialogFragment {
    CardView adView;
    LinearLayout nativeAdContainer;
    ImageView imgClose;
    ImageView imgIcon;
    AppCompatTextView tvName;
    /**
     * Display name and icon resource of the chosen cover, copied from the arguments in onCreate
     * before the views use them.
     */
    String name;
    int res;

    public static FakeCoverDialog newInstance(int res, String name) {
        FakeCoverDialog dialog = new FakeCoverDialog();
        // The values travel in the arguments bundle so they survive the system recreating the
        // fragment.
        Bundle args = new Bundle();
        args.putString("name", name);
        args.putInt("res", res);
        dialog.setArguments(args);

        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        name = getArguments().getString("name");
        res = getArguments().getInt("res");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Clears the dialog window's own background so only the shapes of the inflated layout
        // show.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return inflater.inflate(R.layout.dialog_fake_cover, container);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        imgIcon = view.findViewById(R.id.img_icon);
        tvName = view.findViewById(R.id.tv_name);
        imgClose = view.findViewById(R.id.imgClose);
        View imgStatus = view.findViewById(R.id.img_selected);
        // Set selected unconditionally, because the dialog stands for the cover that was just
        // chosen.
        imgStatus.setSelected(true);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        imgIcon.setImageResource(res);
        tvName.setText(name);
        NativeAd nativeAd = BaseApp.getIntance().getNativeAd();
        try {
            // The ad object is fetched from the application rather than created here, so any view
            // registration it already carries is cleared before this dialog registers its own
            // views. If it is null, the first read of its data below throws and control goes to
            // the catch.
            if (nativeAd != null) {
                nativeAd.unregisterView();
            }
            nativeAdContainer = view.findViewById(R.id.lnAds);
            adView = (CardView) LayoutInflater.from(getActivity()).inflate(R.layout.item_ads_native_small, nativeAdContainer, false);
            nativeAdContainer.addView(adView);

            // Create native UI using the ad metadata.
            AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
            TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
            MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
            TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
            TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
            Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
            View viewAnim = adView.findViewById(R.id.viewAnimation);

            // A stored width of 0, which is also the default when nothing was saved, skips the
            // sweep animation. Otherwise the view slides right by that many pixels over 2000 ms
            // and restarts forever; a stored 600 moves it from 0 to 600 on each cycle.
            int widthAds = PrefUtil.getInt(getActivity(), "WidthAds", 0);
            if (widthAds != 0) {
                viewAnim.setVisibility(View.VISIBLE);
                TranslateAnimation anim = new TranslateAnimation(0, widthAds, 0, 0);
                anim.setDuration(2000);
                anim.setRepeatMode(Animation.RESTART);
                anim.setRepeatCount(Animation.INFINITE);
                viewAnim.startAnimation(anim);
            }

            // Set the Text.
            nativeAdTitle.setText(nativeAd.getAdvertiserName());
            nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
            nativeAdBody.setText(nativeAd.getAdBodyText());
            nativeAdCallToAction.setText(nativeAd.getAdCallToAction());

            // Add adChoices icon
            LinearLayout adChoicesContainer = view.findViewById(R.id.ad_choices_container);
            AdChoicesView adChoicesView = new AdChoicesView(getActivity(), nativeAd, true);
            adChoicesContainer.addView(adChoicesView);

            // Register the Title and CTA button to listen for clicks.
            List<View> clickableViews = new ArrayList<>();
            // Only the title and the call-to-action button respond to clicks, while the media and
            // icon views are passed separately for the ad SDK to fill.
            clickableViews.add(nativeAdTitle);
            clickableViews.add(nativeAdCallToAction);

            nativeAd.registerViewForInteraction(
                    nativeAdContainer,
                    nativeAdMedia,
                    nativeAdIcon,
                    clickableViews);
        } catch (Exception e) {
            // Only logs the error; the dialog stays open with no ad.
            e.printStackTrace();
            // Without a loaded ad the card added above would stay empty, so it goes again.
            nativeAdContainer.removeView(adView);
        }

    }
}
