/*
 * Base class for fragments hosted by an activity that implements BaseView. onCreate caches that
 * activity both as the context and as the BaseView delegate. Most BaseView calls on the fragment
 * are then forwarded to the delegate, and are skipped when it is null. View setup is split into
 * getLayoutResource and onInit, which subclasses supply; onInit runs after ButterKnife binding.
 * Unless the "PREMIUM" preference is true, the fragment can also place banner and native ads into
 * the view with id lnAds, and it keeps the ad objects so onDestroyView can destroy them.
 */
package com.pelmetor.security.applock.ui.baseui;

import android.app.Activity;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.pelmetor.security.applock.R;
import com.pelmetor.security.applock.ui.BaseView;
import com.pelmetor.security.applock.ui.dialog.AlertDialog;
import com.pelmetor.security.applock.ui.dialog.BaseDialogFragment;
import com.pelmetor.security.applock.ui.dialog.SnackBuilder;
import com.pelmetor.security.applock.util.PrefUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseFragment extends Fragment implements BaseView {
    /**
     * Static, so it holds the simple class name of whichever subclass instance was constructed
     * most recently, as set by the instance initializer below.
     */
    public static String TAG;
    /**
     * Value of the "WidthAds" preference read in onCreate, 0 when absent.
     */
    int width;

    {
        // The instance initializer runs on every construction, so each new instance logs its
        // creation under its own class name.
        TAG = getClass().getSimpleName();
        Log.d(TAG, "new instance by default constructor");
    }

    /**
     * Host activity cached in onCreate and returned by getContext below Marshmallow; onDestroy
     * clears it.
     */
    private Context mContext;
    /**
     * Host activity viewed as BaseView; it stays null until onCreate, which is why most forwarding
     * methods check it first.
     */
    private BaseView mBaseView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        width = PrefUtil.getInt(getActivity(), "WidthAds", 0);

        // Hosting this fragment in an activity that does not implement BaseView fails at once with
        // a RuntimeException, so every subclass needs such a host.
        if (getActivity() instanceof BaseView) {
            mContext = getActivity();

            mBaseView = (BaseView) getActivity();
        } else {
            throw new RuntimeException("Please implement " + BaseView.class.getSimpleName());
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutResource(), container, false);
    }

    /**
     * Initialize
     *
     * @param view               The Content View that was inflated
     * @param arguments          The fragment's arguments bundle
     * @param savedInstanceState If non-null, this fragment is being re-constructed from a previous saved state as given here.
     */
    public abstract void onInit(View view, Bundle arguments, Bundle savedInstanceState);

    /**
     * Getting layout resource
     *
     * @return layout resource id
     */
    public abstract int getLayoutResource();

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding comes before onInit so that ButterKnife-bound fields of the subclass are already
        // set when onInit uses them.
        ButterKnife.bind(this, view);

        onInit(view, getArguments(), savedInstanceState);
    }

    @Override
    public void showMessageDialog(String message) {
        if (mBaseView != null) {
            mBaseView.showMessageDialog(message);
        }
    }

    @Override
    public void showMessageDialog(AlertDialog.Builder alertBuilder) {
        if (mBaseView != null) {
            mBaseView.showMessageDialog(alertBuilder);
        }
    }

    @Override
    public void showSnackMessage(String message) {
        if (mBaseView != null) {
            mBaseView.showSnackMessage(message);
        }
    }

    @Override
    public void showSnackMessage(SnackBuilder builder) {
        if (mBaseView != null) {
            mBaseView.showSnackMessage(builder);
        }
    }

    /**
     * Must only be called after onCreate, because unlike most forwarders there is no null check on
     * mBaseView here or in dismissLoading.
     */
    @Override
    public void showLoading() {
        mBaseView.showLoading();
    }

    @Override
    public void dismissLoading() {
        mBaseView.dismissLoading();
    }

    @Override
    public void focusDismissLoading() {

    }

    @Override
    public void hideKeyboard() {
        if (mBaseView != null) {
            mBaseView.hideKeyboard();
        }
    }

    @Override
    public void showKeyboard() {
        if (mBaseView != null) {
            mBaseView.showKeyboard();
        }
    }

    @Override
    public void showDialogFragment(BaseDialogFragment dialog, String tag) {
        if (mBaseView != null) {
            mBaseView.showDialogFragment(dialog, tag);
        }
    }

    /**
     * On M and later, super.getContext() returns the host's context while the fragment is attached
     * and null otherwise. Below M, the activity cached in onCreate is returned until onDestroy
     * clears it.
     */
    @Override
    public Context getContext() {
        // Below Marshmallow, use the context cached in onCreate
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return mContext;
        } else {
            return super.getContext();
        }
    }

    @Override
    public Context getViewContext() {
        return getContext();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the activity reference once the fragment is destroyed; below M, getContext returns
        // null from here on.
        mContext = null;
    }

    @Override
    public void enableComponent(ComponentName name) {
        if (mBaseView != null) {
            mBaseView.enableComponent(name);
        }
    }

    @Override
    public void disableComponent(ComponentName name) {
        if (mBaseView != null) {
            mBaseView.disableComponent(name);
        }
    }

    @Override
    public void gotoMainScreen() {
        if (mBaseView != null) {
            mBaseView.gotoMainScreen();
        }
    }

    @Override
    public void disableLockService() {
        if (mBaseView != null) {
            mBaseView.disableLockService();
        }
    }

    @Override
    public void enableLockService() {
        if (mBaseView != null) {
            mBaseView.enableLockService();
        }
    }

    /**
     * Full-screen ads are shown only when the host is a BaseActivity; with any other host the call
     * does nothing.
     */
    public void showFullAds() {
        Activity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showFullAds();
        }
    }


    /**
     * Adds a banner of height 90 for placementId to lnAds, and does nothing for premium users. It
     * needs the fragment's view to exist, since getView() is dereferenced.
     */
    public void addBannerAd(String placementId) {
        boolean isPremium = PrefUtil.getBoolean(getContext(), "PREMIUM", false);
        if (isPremium) {
            return;
        }

        AdView adView = new AdView(getContext(), placementId, AdSize.BANNER_HEIGHT_90);
        // Tracked so onDestroyView can destroy it; each call adds one more banner.
        bannerAdViews.add(adView);
        // loadAd starts the request, and the view is added to lnAds right away whatever the
        // outcome.
        adView.loadAd();
        LinearLayout lnAds = getView().findViewById(R.id.lnAds);
        lnAds.addView(adView);
    }

    /**
     * Banners created by addBannerAd; onDestroyView destroys them and then clears the list.
     */
    private final List<AdView> bannerAdViews = new ArrayList<>();
    private LinearLayout nativeAdContainer;
    private CardView adView;
    /**
     * Latest native ad requested by showNativeAd; onDestroyView destroys it.
     */
    private NativeAd nativeAd;

    /**
     * Requests a native ad for placementId and, once it has loaded, inflates item_ads_native_small
     * into lnAds and fills it in. Nothing is shown for premium users, or when the load fails,
     * since onError is empty.
     */
    public void showNativeAd(String placementId) {
        boolean isPremium = PrefUtil.getBoolean(getContext(), "PREMIUM", false);
        if (isPremium) {
            return;
        }

        nativeAdContainer = getView().findViewById(R.id.lnAds);
        adView = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.item_ads_native_small, nativeAdContainer, false);

        nativeAd = new NativeAd(getContext(), placementId);

        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");

        // Callbacks arrive after the loadAd call at the end of this method; only onAdLoaded does
        // any work.
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Any exception while building the ad view is caught and only printed. For
                // example, getView() returns null if the view was destroyed before the ad arrived.
                try {
                    if (nativeAd != null) {
                        // Clears any earlier registration of this ad's views before
                        // registerViewForInteraction is called again below.
                        nativeAd.unregisterView();
                    }

                    nativeAdContainer = getView().findViewById(R.id.lnAds);
                    LayoutInflater inflater = LayoutInflater.from(getContext());
                    adView = (CardView) inflater.inflate(R.layout.item_ads_native_small, nativeAdContainer, false);
                    nativeAdContainer.addView(adView);

                    AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
                    TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
                    MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
                    TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
                    TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
                    Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

                    View viewAnimation = adView.findViewById(R.id.viewAnimation);

                    // A non-zero "WidthAds" value starts an endless slide of viewAnimation from
                    // x=0 to x=width pixels over 2000 ms, restarting at 0 each time. With width
                    // 300, it moves 300 px to the right every 2 seconds.
                    int width = PrefUtil.getInt(getContext(), "WidthAds", 0);
                    if (width != 0) {
                        viewAnimation.setVisibility(View.VISIBLE);

                        TranslateAnimation translate = new TranslateAnimation(0, width, 0, 0);
                        translate.setDuration(2000);
                        translate.setRepeatMode(Animation.RESTART);
                        translate.setRepeatCount(Animation.INFINITE);
                        viewAnimation.startAnimation(translate);
                    }

                    nativeAdTitle.setText(nativeAd.getAdvertiserName());
                    nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                    nativeAdBody.setText(nativeAd.getAdBodyText());
                    nativeAdCallToAction.setText(nativeAd.getAdCallToAction());

                    // The AdChoices container is looked up in the fragment's whole view, not
                    // inside the inflated ad card.
                    LinearLayout adChoicesContainer = getView().findViewById(R.id.ad_choices_container);
                    AdChoicesView adChoicesView = new AdChoicesView(getContext(), nativeAd, true);
                    adChoicesContainer.addView(adChoicesView);


                    // Only the title and the call-to-action button are registered as clickable;
                    // the media and icon views are passed to registerViewForInteraction
                    // separately.
                    List<View> clickableViews = new ArrayList<>();
                    clickableViews.add(nativeAdTitle);
                    clickableViews.add(nativeAdCallToAction);

                    nativeAd.registerViewForInteraction(nativeAdContainer, nativeAdMedia, nativeAdIcon, clickableViews);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });

        // Tiến hành request quảng cáo.
        nativeAd.loadAd(NativeAdBase.MediaCacheFlag.ALL);
    }

    @Override
    public void onDestroyView() {
        // Ads are destroyed before super.onDestroyView. The banner list is cleared so a recreated
        // view starts with no tracked banners.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        for (AdView bannerAdView : bannerAdViews) {
            bannerAdView.destroy();
        }
        bannerAdViews.clear();
        super.onDestroyView();
    }

    /**
     * Removes every child of lnAds and hides the container. It does nothing when the layout has no
     * lnAds, but getView() must not be null.
     */
    public void removeAds() {
        LinearLayout lnAds = getView().findViewById(R.id.lnAds);
        if (lnAds != null) {
            lnAds.removeAllViews();
            lnAds.setVisibility(View.GONE);
        }
    }
}
