/*
 * Common base of the app-lock screens. onCreate sets the subclass's layout, binds its views and
 * then calls onInit with the intent extras, so subclasses do their setup in onInit. It carries out
 * the BaseView calls a presenter makes: a loading dialog built on first use, going to the home
 * screen, and switching the lock on or off through a preference, a static flag and a broadcast. It
 * also handles dialogs, snackbars, the keyboard and enabling manifest components. It loads and
 * shows Facebook and AdMob ads, each skipped while the "PREMIUM" preference is true, and releases
 * the Facebook ones in onDestroy.
 */
package com.pelmetor.security.applock.ui.baseui;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.RewardedVideoAd;
import com.google.android.gms.ads.AdRequest;
import com.pelmetor.security.applock.BaseApp;
import com.pelmetor.security.applock.R;
import com.pelmetor.security.applock.service.LockPresenter;
import com.pelmetor.security.applock.service.LockService;
import com.pelmetor.security.applock.ui.BasePresenter;
import com.pelmetor.security.applock.ui.BaseView;
import com.pelmetor.security.applock.ui.dialog.AlertDialog;
import com.pelmetor.security.applock.ui.dialog.BaseDialogFragment;
import com.pelmetor.security.applock.ui.dialog.SnackBuilder;
import com.pelmetor.security.applock.ui.home.HomeActivity;
import com.pelmetor.security.applock.util.PrefUtil;

import java.util.Collections;

/**
 * Base for the app-lock activities: binds the layout, hands the intent extras to onInit and serves
 * the BaseView requests of its presenter and fragments.
 */
public abstract class BaseActivity<P extends BasePresenter> extends AppCompatActivity implements BaseView {
    public static String TAG;

    {
        // Runs for every instance, so the static TAG holds the simple class name of the most
        // recently created subclass, e.g. "CalcActivity".
        TAG = getClass().getSimpleName();
    }

    /**
     * Built on the first showLoading and reused after that; focusDismissLoading drops it.
     */
    private ProgressDialog mLoading;
    /**
     * Set by addFull, initRewardedVideoAd and showNativeAd; the Facebook ones are destroyed in
     * onDestroy.
     */
    private InterstitialAd mFbFullAd;
    private com.google.android.gms.ads.InterstitialAd mAdmobFullAd;
    private RewardedVideoAd mRewardedVideoAd;
    private NativeAd nativeAd;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be in place before binding, or the bound views could not be found.
        setContentView(getLayoutResource());
        // Bound fields are used in onInit, so binding comes first.
        ButterKnife.bind(this);
        // getExtras() is null when the intent carries no extras, so onInit must accept a null
        // bundle.
        onInit(getIntent().getExtras(), savedInstanceState);
    }

    public abstract int getLayoutResource();

    /**
     * May be null, as in CalcActivity, when a screen has no presenter.
     */
    @Nullable
    public abstract P getPresenter();

    /**
     * @param extras             the intent extras
     * @param savedInstanceState the saved state, or null
     */
    public abstract void onInit(@Nullable Bundle extras, @Nullable Bundle savedInstanceState);

    @Override
    protected void onDestroy() {
        // Dismissing the dialog before the activity is destroyed keeps its window from leaking.
        dismissLoading();
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        if (mFbFullAd != null) {
            mFbFullAd.destroy();
        }
        if (mRewardedVideoAd != null) {
            mRewardedVideoAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void showLoading() {
        // Built once with a fixed message and not cancelable by back, so only dismissLoading or
        // focusDismissLoading closes it.
        if (mLoading == null) {
            mLoading = new ProgressDialog(this);
            mLoading.setMessage(getString(R.string.loading_base));
            mLoading.setCancelable(false);
        }
        // Skips showing while it is already up, so repeated calls show one dialog. Also skips
        // while the activity is finishing, when a window can no longer be added.
        if (!mLoading.isShowing() && !isFinishing()) {
            mLoading.show();
        }
    }

    @Override
    public void dismissLoading() {
        // Does nothing if the dialog was never built or is already hidden.
        if (mLoading != null && mLoading.isShowing()) {
            mLoading.dismiss();
        }
    }

    @Override
    public void focusDismissLoading() {
        dismissLoading();
        // Dropping the reference makes the next showLoading build a new dialog.
        mLoading = null;
    }

    @Override
    public void gotoMainScreen() {
        startActivity(new Intent(this, HomeActivity.class));
        // Finishing removes this screen, so back from the home screen does not return here.
        finish();
    }

    @Override
    public void enableLockService() {
        // The "LOCK" preference keeps the choice across restarts, and BaseApp.sRunning holds it in
        // memory for this process.
        PrefUtil.putBoolean(this, "LOCK", true);
        BaseApp.sRunning = true;
        // The receiver of the broadcast lives in the lock service, so the service is started first.
        LockService.startService(this);
        sendBroadcast(new Intent(LockPresenter.ACTION_ENABLE_LOCK));
    }

    @Override
    public void disableLockService() {
        PrefUtil.putBoolean(this, "LOCK", false);
        BaseApp.sRunning = false;
        // Only the preference, the flag and the broadcast change; the service is not stopped here.
        sendBroadcast(new Intent(LockPresenter.ACTION_DISABLE_LOCK));
    }

    @Override
    public Context getViewContext() {
        return this;
    }

    @Override
    public void showDialogFragment(BaseDialogFragment dialogFragment, String tag) {
        // Uses the platform fragment manager, which matches BaseDialogFragment's platform
        // DialogFragment base.
        dialogFragment.show(getFragmentManager(), tag);
    }

    @Override
    public void showMessageDialog(String message) {
        // Shows the message with a single OK button that just closes the dialog.
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButtonText(android.R.string.ok, null)
                .show();
    }

    @Override
    public void showMessageDialog(AlertDialog.Builder builder) {
        builder.show();
    }

    @Override
    public void showSnackMessage(String message) {
        // Plain text is wrapped in a SnackBuilder, so both overloads go through the same path.
        showSnackMessage(new SnackBuilder(message));
    }

    @Override
    public void showSnackMessage(SnackBuilder builder) {
        // android.R.id.content is the root of this activity's content and the view the Snackbar
        // searches up from.
        builder.show(findViewById(android.R.id.content));
    }

    @Override
    public void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // getCurrentFocus() is null when no view has focus, and then nothing is shown, since the
        // keyboard needs a view to type into.
        View view = getCurrentFocus();
        if (imm != null && view != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    @Override
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The decor view's token belongs to the whole window, so this hides the keyboard
            // whichever view opened it.
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    @Override
    public void enableComponent(ComponentName componentName) {
        // The enabled state of a manifest component persists until changed again; DONT_KILL_APP
        // keeps the app's process running through the change.
        getPackageManager().setComponentEnabledSetting(componentName,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }

    @Override
    public void disableComponent(ComponentName componentName) {
        getPackageManager().setComponentEnabledSetting(componentName,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
    }

    /**
     * Preloads a Facebook interstitial and an AdMob one for showFullAds. Nothing loads for premium
     * users.
     */
    public void addFull(String fbPlacementId, String admobUnitId) {
        // Premium users request no ad, so both interstitial fields keep their old values.
        if (PrefUtil.getBoolean(this, "PREMIUM", false)) {
            return;
        }
        mFbFullAd = new InterstitialAd(this, fbPlacementId);
        // Both networks load at the same time, so showFullAds can fall back to AdMob when the
        // Facebook ad is not ready.
        mFbFullAd.loadAd();
        mAdmobFullAd = new com.google.android.gms.ads.InterstitialAd(this);
        mAdmobFullAd.setAdUnitId(admobUnitId);
        mAdmobFullAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Shows the Facebook interstitial if loaded, else the AdMob one. Does nothing for premium users.
     */
    public void showFullAds() {
        if (PrefUtil.getBoolean(this, "PREMIUM", false)) {
            return;
        }
        // If neither ad has loaded yet, nothing is shown and the call is not retried.
        if (mFbFullAd != null && mFbFullAd.isAdLoaded()) {
            mFbFullAd.show();
        } else if (mAdmobFullAd != null && mAdmobFullAd.isLoaded()) {
            mAdmobFullAd.show();
        }
    }

    public void initRewardedVideoAd() {
        if (PrefUtil.getBoolean(this, "PREMIUM", false)) {
            return;
        }
        // Only requests the ad; nothing in this class shows it.
        mRewardedVideoAd = new RewardedVideoAd(this, getString(R.string.fb_rewarded_base));
        mRewardedVideoAd.loadAd();
    }

    /**
     * Empties and hides lnAds if this screen has one, and drops the loaded interstitials.
     */
    public void removeAds() {
        // findViewById returns null on screens whose layout has no lnAds, so any screen can call
        // this.
        LinearLayout lnAds = findViewById(R.id.lnAds);
        if (lnAds != null) {
            lnAds.removeAllViews();
            lnAds.setVisibility(View.GONE);
        }
        if (mFbFullAd != null) {
            mFbFullAd.destroy();
        }
        // With both fields cleared, a later showFullAds finds no ad and shows nothing.
        mFbFullAd = null;
        mAdmobFullAd = null;
    }

    /**
     * Requests a native ad and shows it in lnAds once it loads. Nothing is shown on error or for
     * premium users.
     */
    public void showNativeAd(String placementId) {
        if (PrefUtil.getBoolean(this, "PREMIUM", false)) {
            return;
        }
        // The field keeps the ad so that the listener below and onDestroy can reach it.
        nativeAd = new NativeAd(this, placementId);
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                // The ad row goes into lnAds, so any screen that calls showNativeAd needs that
                // container.
                LinearLayout container = findViewById(R.id.lnAds);
                View adView = LayoutInflater.from(BaseActivity.this)
                        .inflate(R.layout.item_ads_native_small, container, false);
                container.addView(adView);
                ((TextView) adView.findViewById(R.id.native_ad_title)).setText(nativeAd.getAdvertiserName());
                ((TextView) adView.findViewById(R.id.native_ad_body)).setText(nativeAd.getAdBodyText());
                Button callToAction = adView.findViewById(R.id.native_ad_call_to_action);
                callToAction.setText(nativeAd.getAdCallToAction());
                // Registers the container for impressions, together with the media and icon views.
                // Only the call-to-action button is clickable.
                nativeAd.registerViewForInteraction(container, (MediaView) adView.findViewById(R.id.native_ad_media),
                        (AdIconView) adView.findViewById(R.id.native_ad_icon), Collections.<View>singletonList(callToAction));
            }

            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            // Errors are ignored, so a failed request leaves lnAds as it was.
            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        // MediaCacheFlag.ALL fetches the images and media before onAdLoaded, so the views fill in
        // at once.
        nativeAd.loadAd(NativeAdBase.MediaCacheFlag.ALL);
    }
}
