/*
 * Application class that sets up process-wide services at start: the Sugar ORM database,
 * preference managers, a native ad pool, crash reporting and the session store. It then starts the
 * lock service when the LOCK preference is on and accessibility access isn't granted. A static
 * reference lets other code reach the instance through getIntance. getNativeAd hands out preloaded
 * ads and rebuilds the pool whenever it can't supply a loaded one.
 */
package com.pelmetor.security.applock;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdsManager;
import com.quaranor.orangecleaner.classes.PrefManager;
import com.pelmetor.filevault.AppLockApplication;
import com.pelmetor.security.applock.service.LockService;
import com.pelmetor.security.applock.util.PermissionUtil;
import com.pelmetor.security.applock.util.PrefUtil;
import com.orm.SugarContext;

import io.fabric.sdk.android.Fabric;

public class BaseApp extends AppLockApplication implements ComponentCallbacks2 {
  public static final String TAG = "BaseApp";
  public static boolean sRunning = false;
  static BaseApp baseApp;
  NativeAdsManager nativeAdsManager;

  public void onTerminate() {
    super.onTerminate();
    SugarContext.terminate();
  }

  public void onCreate() {
    super.onCreate();
    // Set first so getIntance returns this instance during the rest of start-up.
    baseApp = this;
    SugarContext.init(this);
    PrefManager.initInstance(this);
    loadAds();
    Fabric.with(this, new Crashlytics());
    Log.d(TAG, "onCreate: ");
    // SessionManager holds no preferences until init runs, so this must come before any of its
    // preference reads.
    SessionManager.getInstance().init(this);
    // LOCK defaults to true, so a fresh install counts as locked.
    if (PrefUtil.getBoolean(getApplicationContext(), "LOCK", true)) {
      sRunning = true;
      if (!PermissionUtil.isAccessbiltyGrant(getApplicationContext())) {
        LockService.startService(getApplicationContext());
      }
    }
  }

  void loadAds() {
    nativeAdsManager = null;
    // Replaces any previous pool and requests up to 10 ads into it.
    nativeAdsManager = new NativeAdsManager(getApplicationContext(), "", 10);
    nativeAdsManager.loadAds(NativeAdBase.MediaCacheFlag.ALL);
    nativeAdsManager.setListener(new NativeAdsManager.Listener() {
      @Override
      public void onAdsLoaded() {
        Log.d(TAG, "onAdsLoaded: " + nativeAdsManager.getUniqueNativeAdCount());
      }

      @Override
      public void onAdError(AdError adError) {
        Log.d(TAG, "onAdError: " + adError.getErrorMessage());

      }
    });
  }

  public static BaseApp getIntance() {
    return baseApp;
  }

  public void onTrimMemory(int level) {
    super.onTrimMemory(level);
    Log.d(TAG, "onTrimMemory: " + level);
    // UI_HIDDEN means the app's UI has left the screen; the broadcast goes out only when no
    // password is stored, since getPassword turns null into empty.
    if (level == TRIM_MEMORY_UI_HIDDEN && TextUtils.isEmpty(SessionManager.getInstance().getPassword())) {
      sendBroadcast(new Intent("action_password_empty"));
    }
  }

  @Override
  protected void attachBaseContext(Context base) {
    super.attachBaseContext(base);
    // MultiDex must be installed here, before onCreate loads classes from secondary dex files.
    MultiDex.install(this);
  }

  /**
   * Returns null whenever no loaded ad is ready and starts a fresh load so a later call may
   * succeed; callers must handle null.
   */
  public NativeAd getNativeAd() {
    if (nativeAdsManager == null) {
      loadAds();
      return null;
    }
    NativeAd ad = nativeAdsManager.nextNativeAd();
    if (ad == null || !ad.isAdLoaded()) {
      loadAds();
      return null;
    }
    return ad;
  }
}
