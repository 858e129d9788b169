/*
 * Lock screen shown over a locked app, driven by a presenter that holds the locked AppElement and
 * the unlock state. onInit reads the element from the intent extras and finishes at once if none
 * is set. It then shows either the selected fake cover (for this app's own package) or the target
 * app's real name and icon. Fingerprint auth runs between onResume and onPause and reports to the
 * presenter, which calls back for selfies, advanced settings and the gift interstitial. Ad content
 * depends on the PREMIUM preference and on a native ad cached in the application object. onStop
 * releases the camera, then calls gotoMainScreen or ExitActivity.exitApplication.
 */
package com.pelmetor.security.applock.ui.lock;

import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.pelmetor.security.applock.BaseApp;
import com.pelmetor.security.applock.R;
import com.pelmetor.security.applock.model.AppElement;
import com.pelmetor.security.applock.model.FakeCover;
import com.pelmetor.security.applock.model.Selfie;
import com.pelmetor.security.applock.ui.BasePresenter;
import com.pelmetor.security.applock.ui.advanced.AdvancedProtectionActivity;
import com.pelmetor.security.applock.ui.baseui.BaseActivity;
import com.pelmetor.security.applock.util.FileUtil;
import com.pelmetor.security.applock.util.PrefUtil;
import com.multidots.fingerprintauth.FingerPrintAuthCallback;
import com.multidots.fingerprintauth.FingerPrintAuthHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public abstract class LockActivity extends BaseActivity implements LockContact.View, FingerPrintAuthCallback {
    @BindView(R.id.tv_app_name)
    AppCompatTextView mTvAppName;
    @BindView(R.id.img_app_icon)
    AppCompatImageView mImgAppIcon;
    @BindView(R.id.tvAppName)
    AppCompatTextView mTvAppNameSmall;
    @BindView(R.id.imgIconApp)
    AppCompatImageView mImgAppIconSmall;
    @BindView(R.id.surface_view)
    SurfaceView mSurfaceView;
    @BindView(R.id.loading)
    LottieAnimationView spinKitView;
    @BindView(R.id.img_btn_gift)
    LottieAnimationView imgGift;
    @BindView(R.id.native_ad_container)
    LinearLayout nativeAdContainer;
    @BindView(R.id.tvAd1)
    TextView mTvAd1;
    @BindView(R.id.tvAd2)
    TextView mTvAd2;
    /**
     * Not set by the view binding class, so onInit looks it up by id before showNativeAd uses it.
     */
    LottieAnimationView icAds;


    /**
     * Created in onInit; onStop, onBackPressed and the fingerprint callbacks call it, so they
     * assume onInit has run.
     */
    protected LockContact.Presenter mPresenter;
    private CameraManager mCameraManager;
    private InterstitialAd mInterstitialAd;
    private CardView fbView;

    FingerPrintAuthHelper mFingerPrintAuthHelper;

    /**
     * Lottie raw resource the loading spinner plays in openGif; it starts as R.raw.box and is
     * replaced by the animation showNativeAd picks for icAds, except for premium users.
     */
    private int raw = R.raw.box;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The helper reports back through the FingerPrintAuthCallback methods below; listening
        // starts only in onResume.
        mFingerPrintAuthHelper = FingerPrintAuthHelper.getHelper(this, this);
    }

    @Override
    public void onInit(@Nullable Bundle extras, @Nullable Bundle savedInstanceState) {
        icAds = findViewById(R.id.icAds);
        // Runs before the presenter exists; it touches only views and preferences.
        showNativeAd();
        mPresenter = new LockPresenter();
        MobileAds.initialize(this, getString(R.string.pelmetor_admob_app_id));

        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.pelmetor_admob_full_lock_screen));
        // The ad is shown as soon as it loads, so a load started by openGif goes full-screen
        // without another call; both outcomes hide the spinner that openGif made visible.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                spinKitView.setVisibility(View.GONE);
                mInterstitialAd.show();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                spinKitView.setVisibility(View.GONE);
                super.onAdFailedToLoad(errorCode);
                Toast.makeText(LockActivity.this, getString(R.string.pelmetor_securityloading_fullad_fail), Toast.LENGTH_SHORT).show();
            }
        });

        // The app element comes only from the intent extras. The camera manager always exists, as
        // onStop and onDestroy release it.
        mCameraManager = new CameraManager(this, mSurfaceView);
        if (extras != null) {
            AppElement appElement = extras.getParcelable("arg_app_element");
            mPresenter.setAppLock(appElement);
        }

        // Covers both missing extras and extras without the element, since the presenter is new;
        // the activity closes before bindAppInfo, which needs the element.
        if (mPresenter.getAppLock() == null) {
            Log.e(TAG, "onInit: app element can't null");
            finish();
            return;
        }

        bindAppInfo(mPresenter.getAppLock());
    }

    @Nullable
    @Override
    public BasePresenter getPresenter() {
        return mPresenter;
    }

    @Override
    protected void onStop() {
        Log.d(TAG, "onStop: ");
        // The camera is released before the lifecycle call and before the exit decision.
        mCameraManager.clearCamera();
        super.onStop();
        // Only an unlocked lock screen for this app itself (isMe) goes to the main screen; every
        // other stop, locked or unlocked, goes through ExitActivity.exitApplication.
        if (mPresenter.isUnlock() && mPresenter.getAppLock().isMe()) {
            gotoMainScreen();
        } else {
            ExitActivity.exitApplication(this);
        }

    }

    @Override
    protected void onDestroy() {
        mCameraManager.clearCamera();
        super.onDestroy();
    }

    @Override
    public void unlockFailed() {
        Log.d(TAG, "unlockFailed: ");
    }

    @Override
    public void unlockSuccess() {
        Log.d(TAG, "unlockSuccess: ");
        finish();
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity first; a still-locked screen then opens the launcher home
        // via ACTION_MAIN with CATEGORY_HOME.
        super.onBackPressed();
        if (!mPresenter.isUnlock()) {
            Intent startMain = new Intent(Intent.ACTION_MAIN);
            startMain.addCategory(Intent.CATEGORY_HOME);
            startActivity(startMain);
        }
    }

    @Override
    public void openAdvancedSetting() {
        Log.d(TAG, "openAdvancedSetting: ");
        Intent intent = new Intent(this, AdvancedProtectionActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.img_btn_gift)
    void onGiftClick() {
        Log.d(TAG, "onGiftClick: ");
        mPresenter.receiveGift();
    }

    @OnClick(R.id.img_btn_advanced)
    void onAdvancedSettingClick() {
        Log.d(TAG, "onAdvancedSettingClick: ");
        mPresenter.advancedSetting();
    }

    @Override
    public void openGif() {
        Log.d(TAG, "openGif: ");
        // Starts a request only when none is pending or waiting to be shown, so repeated taps
        // during a load do nothing; the spinner plays the current raw animation until the ad
        // listener hides it.
        if (!mInterstitialAd.isLoading() && !mInterstitialAd.isLoaded()) {
            spinKitView.setVisibility(View.VISIBLE);
            spinKitView.setAnimation(raw);
            spinKitView.playAnimation();
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("121771EF0F8A9F4F4B28511EB6AECE8B")
                    .build();
            mInterstitialAd.loadAd(adRequest);
        }
    }

    @Override
    public void takeSelfieCaption(boolean shutterSound) {
        Log.d(TAG, "takeSelfieCaption: ");
        // The file is created before capture so that one path goes to both the camera and the
        // saved Selfie record.
        File file = FileUtil.createFile(getFilesDir(), "selfie", "jpg");

        // shutterSound carries the shutter-sound setting: when it is off, the system stream is muted
        // for the shot and unmuted after 1000 ms. The Timer thread posts to the Handler, so
        // AudioManager is called on the thread that created it.
        if (!shutterSound) {
            AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
            audioManager.setStreamMute(AudioManager.STREAM_SYSTEM, true);

            final Handler handler = new Handler();
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                public void run() {
                    timer.cancel(); // the timer's thread ends after this one task
                    handler.post(new Runnable() {
                        public void run() {
                            audioManager.setStreamMute(AudioManager.STREAM_SYSTEM, false);
                        }
                    });
                }
            }, 1000);
        }
        mCameraManager.tackPicture(file.getPath());

        // The record is saved right after the capture request, with the same path, the current
        // time and the locked app's id.
        Selfie.builder()
                .imageUrl(file.getPath())
                .time(System.currentTimeMillis())
                .appId(mPresenter.getAppLock().getId())
                .build()
                .save();
    }

    protected void bindAppInfo(AppElement element) {
        // Package names containing this app's own package get the disguise: the first FakeCover
        // flagged as selected, or a default built from the app name and the file-vault icon when
        // none is selected or none is stored.
        if (element.getPackageName().contains("com.pelmetor.security.applock")) {
            List<FakeCover> list = FakeCover.listAll(FakeCover.class);
            FakeCover currentCover = null;

            for (FakeCover item : list) {
                if (item.isSelected()) {
                    currentCover = item;
                    break;
                }
            }

            if (currentCover == null) {
                currentCover = new FakeCover(getString(R.string.app_name), getString(R.string.app_name), R.mipmap.ic_filevault, true);
            }

            Log.d(TAG, "bindAppInfo: " + currentCover.getIconRes());
            mTvAppName.setText(currentCover.getName());
            // A stored icon resource id may not resolve, so each image view falls back to the
            // file-vault icon on its own.
            try {
                mImgAppIcon.setImageResource(currentCover.getIconRes());
            } catch (Exception e) {
                mImgAppIcon.setImageResource(R.mipmap.ic_filevault);
            }
            mTvAppNameSmall.setText(currentCover.getName());
            try {
                mImgAppIconSmall.setImageResource(currentCover.getIconRes());
            } catch (Exception e) {
                mImgAppIconSmall.setImageResource(R.mipmap.ic_filevault);
            }
        } else {
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                    .addTestDevice("121771EF0F8A9F4F4B28511EB6AECE8B")
                    .build();

            // Other apps show their real name and icon, loaded by Glide from the element's icon
            // URI into both the large and the small pair of views.
            mTvAppName.setText(element.getName());
            Glide.with(this)
                    .load(element.getIconUri())
                    .centerCrop()
                    .crossFade()
                    .into(mImgAppIcon);

            mTvAppNameSmall.setText(element.getName());
            Glide.with(this)
                    .load(element.getIconUri())
                    .centerCrop()
                    .crossFade()
                    .into(mImgAppIconSmall);
        }
    }

    // damped oscillation for a bounce effect
    class MyBounceInterpolator implements Interpolator {
        /**
         * Decay length: larger values make the bounce die out more slowly.
         */
        private double mAmplitude = 1;
        /**
         * Angular frequency of the oscillation, in radians per unit of input time.
         */
        private double mFrequency = 10;

        MyBounceInterpolator(double amplitude, double frequency) {
            mAmplitude = amplitude;
            mFrequency = frequency;
        }

        /**
         * Returns 1 - e^(-t/amplitude)*cos(frequency*t), which is 0 at t = 0 and overshoots around
         * 1 before settling; with amplitude 1 and frequency 10, t = 1 gives 1 - 0.368*(-0.839),
         * about 1.309.
         */
        public float getInterpolation(float time) {
            return (float) (-1 * Math.pow(Math.E, -time / mAmplitude) *
                    Math.cos(mFrequency * time) + 1);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Listening stops whenever the screen leaves the foreground and restarts in onResume, so
        // the two calls must stay paired.
        mFingerPrintAuthHelper.stopAuth();
    }

    @Override
    public void onResume() {
        super.onResume();
        mFingerPrintAuthHelper.startAuth();
    }

    @Override
    public void onNoFingerPrintHardwareFound() {
        Log.d(TAG, "onNoFingerPrintHardwareFound: ");
    }

    @Override
    public void onNoFingerPrintRegistered() {
        Log.d(TAG, "onNoFingerPrintRegistered: ");

    }

    @Override
    public void onBelowMarshmallow() {
        Log.d(TAG, "onBelowMarshmallow: ");

    }

    @Override
    public void onAuthSuccess(FingerprintManager.CryptoObject cryptoObject) {
        Log.d(TAG, "onAuthSuccess: ");
        // A recognized finger unlocks only when the presenter reports fingerprint unlock as
        // enabled.
        if (mPresenter.isFingerprint()) {
            mPresenter.requestUnlock(true);
        }
    }

    @Override
    public void onAuthFailed(int errorCode, String errorMessage) {
        Log.d(TAG, "onAuthFailed: " + errorCode);
        Log.d(TAG, "onAuthFailed: " + errorMessage);

        // Only error code 456, and only with fingerprint unlock enabled, shows a toast and reports
        // a failed attempt through requestUnlock(false); other errors are only logged.
        if (mPresenter.isFingerprint() && errorCode == 456) {
            Toast.makeText(this, getString(R.string.pelmetor_securityfingerprint_many_error), Toast.LENGTH_SHORT).show();
            mPresenter.requestUnlock(false);
        }

    }

    public void showNativeAd() {
        // When the PREMIUM preference (default false) is set, this hides the gift button, the ads
        // icon and both ad labels and skips the rest, including the random animation, so raw keeps
        // its earlier value.
        boolean isHide = PrefUtil.getBoolean(this, "PREMIUM", false);
        if (isHide) {
            imgGift.setVisibility(View.GONE);
            icAds.setVisibility(View.GONE);
            mTvAd1.setVisibility(View.GONE);
            mTvAd2.setVisibility(View.GONE);
        } else {
            imgGift.setVisibility(View.VISIBLE);
            Log.d(TAG, "showNativeAd: ");
            // Uses a native ad already cached in the application object and loads nothing here; if
            // no ad is cached or it hasn't finished loading, the else branch shows the large app
            // name and icon instead.
            NativeAd nativeAd = BaseApp.getIntance().getNativeAd();
            if (nativeAd != null && nativeAd.isAdLoaded()) {
                // With an ad in place, the small name and icon pair is shown and the large pair
                // hidden; the else branch does the opposite.
                mTvAppNameSmall.setVisibility(View.VISIBLE);
                mImgAppIconSmall.setVisibility(View.VISIBLE);
                mTvAppName.setVisibility(View.GONE);
                mImgAppIcon.setVisibility(View.GONE);

                if (nativeAd != null) {
                    // Releases any views the cached ad was registered with before, so it can be
                    // registered again with the new card below.
                    nativeAd.unregisterView();
                }

                // Inflated without attaching (false) so that it is added to the container inside
                // the try.
                fbView = (CardView) LayoutInflater.from(this).inflate(R.layout.item_ads_native_small, nativeAdContainer, false);
                try {
                    if (nativeAdContainer != null) {
                        nativeAdContainer.addView(fbView);

                        AdIconView nativeAdIcon = fbView.findViewById(R.id.native_ad_icon);
                        TextView nativeAdTitle = fbView.findViewById(R.id.native_ad_title);
                        MediaView nativeAdMedia = fbView.findViewById(R.id.native_ad_media);
                        TextView nativeAdSocialContext = fbView.findViewById(R.id.native_ad_social_context);
                        TextView nativeAdBody = fbView.findViewById(R.id.native_ad_body);
                        Button nativeAdCallToAction = fbView.findViewById(R.id.native_ad_call_to_action);
                        View viewAnimation = fbView.findViewById(R.id.viewAnimation);
                        // The call-to-action width is measured only once. When the stored value is
                        // 0, a one-shot layout listener saves the width. When it is non-zero,
                        // viewAnimation slides from 0 to that width over 2000 ms and restarts
                        // forever; for example, a stored 240 moves it 240 px right each cycle.
                        int WidthAds = PrefUtil.getInt(this, "WidthAds", 0);
                        if (WidthAds == 0) {
                            ViewTreeObserver treeObserver = nativeAdCallToAction.getViewTreeObserver();
                            treeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    // Removed on its first call, so the width is written once for
                                    // this inflation.
                                    nativeAdCallToAction.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                    PrefUtil.putInt(LockActivity.this, "WidthAds", nativeAdCallToAction.getWidth());
                                }
                            });
                        } else {
                            viewAnimation.setVisibility(View.VISIBLE);
                            TranslateAnimation animation = new TranslateAnimation(0, WidthAds, 0, 0);
                            animation.setDuration(2000);
                            animation.setRepeatMode(TranslateAnimation.RESTART);
                            animation.setRepeatCount(TranslateAnimation.INFINITE);
                            viewAnimation.startAnimation(animation);
                        }


                        nativeAdTitle.setText(nativeAd.getAdvertiserName());
                        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                        nativeAdBody.setText(nativeAd.getAdBodyText());
                        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());

                        // The AdChoices container is looked up in the activity layout, not in the
                        // inflated card.
                        LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
                        AdChoicesView adChoicesView = new AdChoicesView(this, nativeAd, true);
                        adChoicesContainer.addView(adChoicesView);

                        // Only the title and the call-to-action button take clicks; the media view
                        // and icon are passed separately for the SDK to fill.
                        List<View> clickableViews = new ArrayList<>();
                        clickableViews.add(nativeAdTitle);
                        clickableViews.add(nativeAdCallToAction);

                        nativeAd.registerViewForInteraction(
                                nativeAdContainer,
                                nativeAdMedia,
                                nativeAdIcon,
                                clickableViews);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                mTvAppNameSmall.setVisibility(View.GONE);
                mImgAppIconSmall.setVisibility(View.GONE);
                mTvAppName.setVisibility(View.VISIBLE);
                mImgAppIcon.setVisibility(View.VISIBLE);
            }
            // One of these nine Lottie files is picked at random on each call; nextInt(9) yields 0
            // to 8, for example 4 picks ic_ads_biking_is_cool.
            int[] adsAnimations = new int[]{
                    R.raw.ic_ads_cycle_animation, R.raw.ic_ads_emoji_wink,
                    R.raw.ic_ads_empty_status, R.raw.ic_ads_acrobatics,
                    R.raw.ic_ads_biking_is_cool, R.raw.ic_ads_noodles,
                    R.raw.ic_ads_vr_sickness, R.raw.ic_ads_welcomes,
                    R.raw.confetti
            };

            Random rand = new Random();
            int n = rand.nextInt(adsAnimations.length);
            if (n > adsAnimations.length - 1) {
                n = adsAnimations.length - 1;
            }
            // Stored in raw so the spinner in openGif plays the same animation as the ads icon.
            raw = adsAnimations[n];
            icAds.setAnimation(raw);
            icAds.playAnimation();
            // Tapping the ads icon calls openGif directly, without the presenter's receiveGift
            // that the gift button uses.
            icAds.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openGif();
                }
            });
        }

    }
}
