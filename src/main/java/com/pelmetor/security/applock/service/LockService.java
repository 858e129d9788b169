/*
 * A started service that finds the foreground app's package every 100 ms on a background thread
 * and hands it to the presenter. The thread runs only while locking is enabled and the
 * accessibility permission is missing. The service implements the presenter's view contract, so
 * the presenter created in onCreate can start, stop or restart the polling thread and the service
 * through these callbacks. START_STICKY and an alarm set in onTaskRemoved bring the service back
 * after it is killed or its task is swiped away. The package is read from usage statistics on
 * Lollipop and newer, and from the running task list on older releases.
 */
package com.pelmetor.security.applock.service;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.pelmetor.security.applock.BaseApp;
import com.pelmetor.security.applock.util.PermissionUtil;
import com.pelmetor.security.applock.util.PrefUtil;

import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

public class LockService extends Service implements LockContact.View {

    public static final String TAG = LockService.class.getSimpleName();
    /**
     * Created and attached in onCreate, so it exists before onStartCommand or onDestroy run; the
     * polling thread also calls it from its own thread.
     */
    private LockContact.Presenter mPresenter;

    /**
     * Starts the service from any context. An IllegalStateException, which the platform can throw
     * when an app in the background starts a service, is caught and printed, so callers never see
     * it.
     */
    public static void startService(Context context) {
        Intent service = new Intent(context, LockService.class);
        try {
            context.startService(service);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

    }


    public LockService() {
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, never bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate: ");
        mPresenter = new LockPresenter();
        // Attaching before onCreate lets the presenter call back into this view during its own
        // setup.
        mPresenter.attach(this);
        mPresenter.onCreate();
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy: ");
        super.onDestroy();
        mPresenter.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        mPresenter.onStartCmd();
        // When "LOCK" was never stored it counts as true, so locking is on by default.
        if (PrefUtil.getBoolean(context(), "LOCK", true)) {
            // Polling thread is only needed when the accessibility service is not available
            if (!PermissionUtil.isAccessbiltyGrant(context())) {
                reStartThreadLock();
            }
        }
        // START_STICKY asks the system to recreate the service after killing it; the intent, which
        // is null then, is never read here.
        return START_STICKY;
    }

    /**
     * Polls every 100 ms while BaseApp.sRunning is true. An interrupt (stopThreadLock, e.g. once
     * the accessibility service connects) ends the thread.
     */
    private class LockThread extends Thread {
        @Override
        public void run() {
            super.run();
            // The flag is checked only between sleeps, so clearing it ends the loop within about
            // one 100 ms cycle.
            while (BaseApp.sRunning) {
                try {
                    Thread.sleep(100L);
                } catch (InterruptedException e) {
                    break;
                }
                // Either getter can return null when no package is found, and that null is passed
                // on as it is.
                String pkg = getTopPackage();
                mPresenter.onCheckPackage(pkg);
            }
        }
    }

    /**
     * Replaced only when the previous thread is no longer alive, so reStartThreadLock never runs
     * two polling threads at once.
     */
    private LockThread mLockThread;

    @Override
    public boolean isUsingThreadService() {
        return true;
    }

    @Override
    public void stopThreadLock() {
        Log.d(TAG, "stopThreadLock: ");
        if (mLockThread != null) {
            if (mLockThread.isAlive()) {
                // Interrupting sets a flag: if the thread is sleeping it wakes at once, otherwise
                // its next Thread.sleep throws, and the loop breaks either way.
                mLockThread.interrupt();
            }
        }
    }


    @Override
    public void startLockService(Context context) {
        Log.d(TAG, "startLockService: ");
        Intent intent = new Intent(context, LockService.class);
        // If the service is already running, this delivers another onStartCommand to the same
        // instance rather than creating a second one.
        context.startService(intent);
    }

    @Override
    public void stopLockService() {
        Log.d(TAG, "stopLockService: ");
        // The thread is stopped first because stopSelf does not end threads the service started.
        stopThreadLock();
        stopSelf();
    }

    @Override
    public Context context() {
        return getApplicationContext();
    }

    @Override
    public void reStartThreadLock() {
        // A finished Java thread cannot be started again, so a dead thread is replaced with a new
        // one, while a live one is left alone.
        if (mLockThread != null) {
            if (mLockThread.isAlive()) {
                Log.d(TAG, "reStartThreadLock: alive");
                return;
            }
        }
        Log.d(TAG, "reStartThreadLock: dead");
        mLockThread = new LockThread();
        mLockThread.start();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Log.d(TAG, "onTaskRemoved: ");
        Intent restartService = new Intent(getApplicationContext(),
                LockService.class);
        // FLAG_ONE_SHOT lets this pending intent be used once. For a swipe at time T, RTC_WAKEUP
        // fires at T + 1000 ms, waking the device if needed.
        PendingIntent restartServicePI = PendingIntent.getService(
                this, 1, restartService,
                PendingIntent.FLAG_ONE_SHOT);
        AlarmManager alarmService = (AlarmManager) getSystemService(ALARM_SERVICE);
        alarmService.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 1000, restartServicePI);
        super.onTaskRemoved(rootIntent);
    }

    private String getTopPackage() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return getTopPackageLollipop();
        } else {
            ActivityManager mActivityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            if (mActivityManager == null) {
                return null;
            }
            // Only the top task is requested; an empty result or a null top activity gives no
            // package.
            List<ActivityManager.RunningTaskInfo> task = mActivityManager.getRunningTasks(1);
            ComponentName componentName = task.get(0).topActivity;
            if (componentName != null) {
                return componentName.getPackageName();
            } else {
                return null;
            }
        }

    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private String getTopPackageLollipop() {
        try {
            String topPackageName = null;
            UsageStatsManager mUsageStatsManager = (UsageStatsManager)
                    getSystemService(Context.USAGE_STATS_SERVICE);
            long time = System.currentTimeMillis();
            // Asks for daily buckets touching the last second, for example 9,000 to 10,000 when
            // time is 10,000. Entries are sorted by last use time and the latest one wins; equal
            // times overwrite earlier entries. An empty or null result gives null, and any
            // exception is logged and also gives null.
            List<UsageStats> stats = mUsageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY,
                    time - 1000, time);
            if (stats != null && stats.size() > 0) {
                SortedMap<Long, UsageStats> mySortedMap = new TreeMap<>();
                for (UsageStats usageStats : stats) {
                    mySortedMap.put(usageStats.getLastTimeUsed(), usageStats);
                }
                if (!mySortedMap.isEmpty()) {
                    topPackageName = mySortedMap.get(
                            mySortedMap.lastKey()).getPackageName();
                }
            }
            return topPackageName;
        } catch (Exception e) {
            Log.e(TAG, "getTopPackageLollipop: ", e);
        }
        return null;
    }


}
