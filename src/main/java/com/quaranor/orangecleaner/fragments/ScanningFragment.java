/*
 * Builds the list of installed apps with their cache sizes and hands it to the hosting activity.
 * onCreate starts a plain thread that runs scanApps and scores the result with
 * Utils.calculateSlowOptimalValue. The thread then posts the list and the score to the UI thread,
 * where the AppController stores the list and switches to the main screen. scanApps adds up each
 * app's external cache folder directly and asks the package manager for the internal cache through
 * reflection. It counts a latch down once per app, so it can wait for the answers, which arrive on
 * another thread. scanApps is static and is called by the notification service as well.
 */
package com.quaranor.orangecleaner.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quaranor.orangecleaner.R;
import com.quaranor.orangecleaner.classes.AppInfo;
import com.quaranor.orangecleaner.classes.FileFinder;
import com.quaranor.orangecleaner.classes.PrefManager;
import com.quaranor.orangecleaner.classes.Utils;
import com.quaranor.orangecleaner.interfaces.AppController;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Measures the installed apps' caches on a worker thread, then hands the list to the controller
 * and opens the main screen.
 */
public class ScanningFragment extends BaseFragment {

    public static ScanningFragment newInstance() {
        return new ScanningFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The worker thread uses the application context, which stays valid after the fragment's
        // activity has gone.
        final Context context = getContext().getApplicationContext();
        new Thread() {
            @Override
            public void run() {
                final List<AppInfo> apps = scanApps(context);
                final int slowOptimalValue = Utils.calculateSlowOptimalValue(context, apps);
                // getActivity is read on the worker thread only after the scan. If it returns
                // null, the fragment was detached in the meantime and the result is dropped.
                final Activity activity = getActivity();
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A destroyed fragment has no controller any more.
                            AppController controller = getAppController();
                            if (controller != null) {
                                controller.setAppList(apps);
                                controller.showMainScreen(slowOptimalValue);
                            }
                        }
                    });
                }
            }
        }.start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_scanning, container, false);
    }

    /**
     * One AppInfo per installed app, marked for cleaning and flagged when safelisted. It blocks
     * (10 s at most) for the package size callbacks, so it must not run on the UI thread.
     */
    public static List<AppInfo> scanApps(Context context) {
        PackageManager pm = context.getPackageManager();
        Set<String> safelist = PrefManager.getInstance().getSafelist();
        List<ApplicationInfo> packages = pm.getInstalledApplications(0);
        // The latch holds one count per package. Each request counts down once, either in its
        // callback or when the call throws, so await returns as soon as every answer is in.
        CountDownLatch latch = new CountDownLatch(packages.size());
        List<AppInfo> apps = new ArrayList<>();
        for (ApplicationInfo info : packages) {
            AppInfo app = new AppInfo();
            app.name = info.packageName;
            app.label = pm.getApplicationLabel(info).toString();
            app.icon = pm.getApplicationIcon(info);
            app.ignored = safelist.contains(app.name);
            // Every app starts out selected for cleaning, safelisted apps included. The ignored
            // flag keeps safelisted apps out of the totals.
            app.doClear = true;
            // The same folder BoostingFragment empties: <external storage>/Android/data/<package>/cache
            File cacheDir = new File(Environment.getExternalStorageDirectory(), "Android/data/" + app.name + "/cache");
            // The finder also lists folders, so only files add to the size. For example, files of
            // 1000 and 24 bytes give an externalCacheSize of 1024. A missing folder adds 0.
            for (File f : new FileFinder(true).findAll(cacheDir.getPath())) {
                if (f.isFile())
                    app.externalCacheSize += f.length();
            }
            requestCacheSize(pm, app, latch);
            apps.add(app);
        }
        try {
            // The wait ends after 10 seconds even if some callbacks have not arrived, and those
            // apps keep cacheSize 0. An interrupt also just returns the list as it stands.
            latch.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return apps;
    }

    /**
     * The internal cache comes from the hidden getPackageSizeInfo; where it is missing or refused,
     * the size stays 0.
     */
    private static void requestCacheSize(PackageManager pm, final AppInfo app, final CountDownLatch latch) {
        try {
            // The method is looked up by name at run time. Where it is missing or refused, an
            // exception lands in the catch below, which still counts the latch down.
            Method method = PackageManager.class.getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);
            method.invoke(pm, app.name, new IPackageStatsObserver.Stub() {
                @Override
                public void onGetStatsCompleted(PackageStats stats, boolean succeeded) {
                    // This callback runs on a binder thread, not on the scanning thread. A failed
                    // or null result leaves cacheSize at 0 but still counts down.
                    if (succeeded && stats != null)
                        app.cacheSize = stats.cacheSize;
                    latch.countDown();
                }
            });
        } catch (Exception e) {
            latch.countDown();
        }
    }
}
