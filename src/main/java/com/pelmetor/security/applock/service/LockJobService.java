/*
 * Runs app locking as a started service. When no accessibility service is granted, it polls usage
 * statistics every 300 ms for the most recently used package and passes it to a LockPresenter.
 * onCreate builds the presenter and attaches this service as its view. onStartCommand re-registers
 * receivers if needed and starts the polling thread, which the presenter can later stop or restart
 * through the View methods. The JobService callbacks do no work.
 */
package com.pelmetor.security.applock.service;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.Log;

import com.pelmetor.security.applock.BaseApp;
import com.pelmetor.security.applock.util.PermissionUtil;
import com.pelmetor.security.applock.util.PrefUtil;

import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class LockJobService extends JobService implements LockContact.View {
    private static final String TAG = LockJobService.class.getSimpleName();
    /**
     * Read by the polling loop on its own thread; while it is true the loop exits at its next
     * check and stays stopped until a new thread is started.
     */
    public static boolean sScreenOff = false;

    private LockContact.Presenter mPresenter;
    /**
     * At most one live polling thread is kept here; a finished thread is replaced rather than
     * restarted, since a Thread can be started only once.
     */
    private LockThread mLockThread;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate: ");
        mPresenter = new LockPresenter();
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

        // Polling is needed only when accessibility events are unavailable; LOCK defaults to true,
        // so protection counts as on until it is switched off.
        if (PrefUtil.getBoolean(context(), "LOCK", true) &&
                !PermissionUtil.isAccessbiltyGrant(context()))
            reStartThreadLock();

        // START_STICKY asks the system to recreate the service after it is killed, running
        // onCreate and this method again.
        return START_STICKY;
    }

    @Override
    public Context context() {
        return getApplicationContext();
    }

    @Override
    public void reStartThreadLock() {
        if (mLockThread != null && mLockThread.isAlive()) {
            Log.d(TAG, "reStartThreadLock: alive");
        } else {
            Log.d(TAG, "reStartThreadLock: dead");
            mLockThread = new LockThread();
            mLockThread.start();
        }
    }

    @Override
    public void stopThreadLock() {
        Log.d(TAG, "stopThreadLock: ");
        // The interrupt ends the loop at its sleep: one arriving between sleeps sets the flag, so
        // the next Thread.sleep throws at once.
        if (mLockThread != null && mLockThread.isAlive()) {
            mLockThread.interrupt();
        }
    }

    @Override
    public void stopLockService() {
        Log.d(TAG, "stopLockService: ");
        stopThreadLock();
        stopSelf();
    }

    @Override
    public void startLockService(Context context) {
        Log.d(TAG, "startLockService: ");
        context.startService(new Intent(context, LockJobService.class));
    }

    @SuppressWarnings("deprecation")
    private String getTopPackage() {
        String packageName = null;
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        if (manager == null) {
            return null;
        }
        // From API 21 the top package comes from usage statistics and needs usage access; without
        // it the result stays null, which onCheckPackage ignores.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (PermissionUtil.usageStateGrant(getApplicationContext())) {
                packageName = getTopPackageLollipop();

            }
        } else {
            ComponentName componentInfo = manager.getRunningTasks(1).get(0).topActivity;
            if (componentInfo != null) {
                packageName = componentInfo.getPackageName();
            }
        }
        return packageName;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private String getTopPackageLollipop() {
        String topPackageName = null;
        try {
            UsageStatsManager mUsageStatsManager = (UsageStatsManager) getSystemService
                    (Context.USAGE_STATS_SERVICE);
            long time = System.currentTimeMillis();
            List<UsageStats> stats = mUsageStatsManager.queryUsageStats(UsageStatsManager
                    .INTERVAL_DAILY, time - 1000 * 1000, time);
            if (stats != null && stats.size() > 0) {
                // Keyed by last-use time, so lastKey gives the most recent package; of two entries
                // with the same timestamp, only the later one in the list is kept.
                SortedMap<Long, UsageStats> mySortedMap = new TreeMap<>();
                for (UsageStats usageStats : stats) {
                    mySortedMap.put(usageStats.getLastTimeUsed(), usageStats);
                }
                if (!mySortedMap.isEmpty()) {
                    topPackageName = mySortedMap.get(mySortedMap.lastKey()).getPackageName();
                }
            }
        } catch (Exception e) {
            // Any failure, such as a missing system service, yields null, which the presenter
            // skips, so the loop keeps running.
            Log.e(TAG, "getTopPackageLollipop: ", e);
            return null;
        }

        return topPackageName;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Log.d(TAG, "onTaskRemoved: ");
        Intent restartServiceIntent = new Intent(getApplicationContext(), LockService.class);
        // Schedules a one-shot start of LockService 2000 ms after the task is removed, waking the
        // device if needed.
        PendingIntent restartServicePendingIntent = PendingIntent.getService(this, 1, restartServiceIntent, PendingIntent.FLAG_ONE_SHOT);
        AlarmManager alarmService = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarmService.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 2000, restartServicePendingIntent);

        super.onTaskRemoved(rootIntent);
    }

    @Override
    public boolean isUsingThreadService() {
        return false;
    }

    private class LockThread extends Thread {
        @Override
        public void run() {
            super.run();
            while (true) {
                // Checked before each poll: screen-off or a global stop ends the thread rather
                // than pausing it.
                if (sScreenOff || !BaseApp.sRunning) return;
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    return;
                }
                Log.d(TAG, "run: ");
                String topPackage = getTopPackage();
                mPresenter.onCheckPackage(topPackage);
            }
        }
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        // False means no job work continues; onStopJob's false asks for no reschedule.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
