/*
 * Decides when to show a lock screen and keeps app-lock state in step with broadcasts, for
 * whichever LockContact.View service created it. The view reports each foreground package to
 * onCheckPackage, which launches the pattern or pin activity for a blacklisted app whose unlock
 * has expired. Three receivers registered on the view's context handle screen unlock, the app's
 * own lock actions, and package installs and removals. Install and removal work runs on
 * short-lived threads and returns through mHandlerPackageEvent. attach must come before onCreate,
 * since every step reads the view's context, and onDestroy needs a prior registration.
 */
package com.pelmetor.security.applock.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.pelmetor.security.applock.BaseApp;
import com.pelmetor.security.applock.LockManager;
import com.pelmetor.security.applock.R;
import com.pelmetor.security.applock.SessionManager;
import com.pelmetor.security.applock.model.AppElement;
import com.pelmetor.security.applock.model.Setting;
import com.pelmetor.security.applock.repostory.AppRepository;
import com.pelmetor.security.applock.repostory.AppRepositoryImpl;
import com.pelmetor.security.applock.ui.first_open_app.FirstOpenAppActivity;
import com.pelmetor.security.applock.ui.lock.LockNewActivity;
import com.pelmetor.security.applock.ui.lock.pattern.LockPatternActivity;
import com.pelmetor.security.applock.ui.lock.pin.LockPinActivity;
import com.pelmetor.security.applock.ui.splash.SplashActivity;
import com.pelmetor.security.applock.util.PermissionUtil;
import com.pelmetor.security.applock.util.PrefUtil;

public class LockPresenter implements LockContact.Presenter {
    public static final String TAG = LockService.class.getSimpleName();
    private static final String CHANNEL_ID = "lock";


    /**
     * Set by attach; every receiver and notification path gets its context through it, so it must
     * be set before register runs.
     */
    private LockContact.View view;
    //last app check, avoid duplicate check state
    private String lastCheckPkg = "";
    public static final String ACTION_ENABLE_LOCK = "action_enable_lock";
    public static final String ACTION_DISABLE_LOCK = "action_disable_lock";
    public static final String ACTION_HIDE_NOTIFICATION = "action_hide_notification";
    public static final String ACTION_SHOW_NOTIFICATION = "action_show_notification";
    public static final String ACTION_LOCK_NEW_APP = "action_lock_new_app";
    public static final String ACTION_PASSWORD_EMPTY = "action_password_empty";
    public static final String ACTION_START_THREAD_LOCK = "action_start_thread_lock";
    public static final String ACTION_STOP_THREAD_LOCK = "action_stop_thread_lock";
    public static final String ACTION_ENABLE_UI_LOCK = "action_enable_ui_lock";
    public static final String ACTION_DISABLE_UI_LOCK = "action_disable_ui_lock";
    /**
     * True between register and unregister; lets onStartCmd skip a second registration of the same
     * receivers.
     */
    public boolean isRegister = false;

    public LockPresenter() {
        // Calls LockManager.init before any LockManager.instance() use below.
        LockManager.init();
    }

    @Override
    public void attach(LockContact.View view) {
        this.view = view;
    }


    @Override
    public void onCreate() {
        register();
    }

    @Override
    public void onStartCmd() {
        // onCreate registers unconditionally, so a start command after it finds the flag set and
        // registers nothing more.
        if (!isRegister) register();
    }

    @Override
    public void onDestroy() {
        // Posts the off status before the receivers go away, if the notification setting allows
        // it.
        showNotificationProtectStatus(false);
        unregister();
    }

    private void register() {
        IntentFilter screenIntentFilter = new IntentFilter();
        screenIntentFilter.addAction(Intent.ACTION_USER_PRESENT);
        screenIntentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenIntentFilter.addAction(Intent.ACTION_SCREEN_ON);
        view.context().registerReceiver(mScreenReceive, screenIntentFilter);

        IntentFilter appLockIntentFilter = new IntentFilter();
        appLockIntentFilter.addAction(ACTION_ENABLE_LOCK);
        appLockIntentFilter.addAction(ACTION_DISABLE_LOCK);
        appLockIntentFilter.addAction(ACTION_HIDE_NOTIFICATION);
        appLockIntentFilter.addAction(ACTION_SHOW_NOTIFICATION);
        appLockIntentFilter.addAction(ACTION_LOCK_NEW_APP);
        appLockIntentFilter.addAction(ACTION_PASSWORD_EMPTY);
        appLockIntentFilter.addAction(ACTION_START_THREAD_LOCK);
        appLockIntentFilter.addAction(ACTION_STOP_THREAD_LOCK);
        // From API 33 a runtime receiver for app-defined actions must state whether other apps may
        // reach it; this one is not exported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            view.context().registerReceiver(mAppLockReceive, appLockIntentFilter,
                    Context.RECEIVER_NOT_EXPORTED);
        } else {
            // Before API 33 the flag above doesn't exist: only senders holding the app's own
            // signature permission reach the receiver.
            view.context().registerReceiver(mAppLockReceive, appLockIntentFilter,
                    "com.pelmetor.security.applock.permission.APP_LOCK", null);
        }

        IntentFilter packageIntentFilter = new IntentFilter();
        packageIntentFilter.addAction(Intent.ACTION_INSTALL_PACKAGE);
        packageIntentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        packageIntentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: URI, so without this scheme none of them match the
        // filter.
        packageIntentFilter.addDataScheme("package");
        view.context().registerReceiver(mReceivePackageEvent, packageIntentFilter);

        isRegister = true;
    }

    private void unregister() {
        // Cleared first so a later onStartCmd registers again; each call needs a preceding
        // register, since unregistering an unknown receiver throws.
        isRegister = false;
        view.context().unregisterReceiver(mScreenReceive);
        view.context().unregisterReceiver(mAppLockReceive);
        view.context().unregisterReceiver(mReceivePackageEvent);
    }

    @Override
    public void onCheckPackage(String pkg) {
        // Null means no package was found. The app's own package covers the lock screens it
        // launches; it is ignored without updating lastCheckPkg, so going back from a lock screen
        // to the same app isn't seen as a change.
        if (pkg == null || pkg.equals(view.context().getPackageName()))
            return;

        // Only a change triggers a check: for reports A, A, B, A the lock is considered for the
        // first A, for B, then for A again, but not for the repeated A.
        if (!lastCheckPkg.equals(pkg)) {
            lastCheckPkg = pkg;
            // If either LockManager check is false, lastCheckPkg is still updated, so the app
            // isn't checked again until the package changes or the device is unlocked.
            if (LockManager.instance().inBlackList(pkg) && LockManager.instance().isUnlockExpired(pkg)) {
                requestLockScreen(pkg);
            }
        }
    }


    /**
     * Handles the app's own lock actions; ENABLE and DISABLE persist the switch, replace the
     * status notification and tell the UI through a further broadcast.
     */
    private BroadcastReceiver mAppLockReceive = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "onReceive: app lock:" + intent.getAction());
            if (intent.getAction() == null) return;
            switch (intent.getAction()) {
                case ACTION_ENABLE_LOCK:
                    PrefUtil.putBoolean(view.context(), "LOCK", true);
                    // Removing first keeps a single status notification, since each show posts
                    // under a new id.
                    removeNotificationProtectStatus();
                    showNotificationProtectStatus(true);
                    BaseApp.sRunning = true;
                    // With accessibility granted, LockPlusService reports packages, so the polling
                    // thread would duplicate its work.
                    if (!PermissionUtil.isAccessbiltyGrant(view.context())) {
                        view.reStartThreadLock();
                    }
                    view.context().sendBroadcast(new Intent(ACTION_ENABLE_UI_LOCK));
                    break;
                case ACTION_DISABLE_LOCK:
                    PrefUtil.putBoolean(view.context(), "LOCK", false);
                    removeNotificationProtectStatus();
                    showNotificationProtectStatus(false);
                    // Also makes a running poll thread exit at its next check, besides the
                    // interrupt below.
                    BaseApp.sRunning = false;
                    view.stopThreadLock();
                    view.context().sendBroadcast(new Intent(ACTION_DISABLE_UI_LOCK));
                    break;
                case ACTION_HIDE_NOTIFICATION:
                    removeNotificationProtectStatus();
                    break;
                case ACTION_SHOW_NOTIFICATION:
                    showNotificationProtectStatus(BaseApp.sRunning);
                    break;
                case ACTION_LOCK_NEW_APP:
                    String pkg = intent.getStringExtra("arg_package_name");
                    applyLockPackage(pkg);
                    break;
                case ACTION_PASSWORD_EMPTY:
                    showNotificationPasswordEmpty();
                    break;
                case ACTION_START_THREAD_LOCK:
                    view.reStartThreadLock();
                    break;
                case ACTION_STOP_THREAD_LOCK:
                    view.stopThreadLock();
                    break;
            }
        }
    };
    /**
     * Only USER_PRESENT is acted on; SCREEN_ON and SCREEN_OFF are received and only logged.
     */
    private BroadcastReceiver mScreenReceive = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "onReceive: mScreenReceive:" + intent.getAction());
            if (intent.getAction() == null) return;
            switch (intent.getAction()) {
                case Intent.ACTION_USER_PRESENT:
                    // After the device is unlocked, clearing the last package and the unlock map
                    // makes the app in front be checked, and locked again, on its next report.
                    lastCheckPkg = "";
                    LockManager.instance().resetUnlockMap();
                    break;
            }
        }
    };

    private BroadcastReceiver mReceivePackageEvent = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "onReceive: mReceivePackageEvent:" + intent.getAction() + "/" + intent.getData().toString() + "/" + intent.getDataString());
            if (intent.getAction() == null || intent.getDataString() == null)
                return;
            String pkg = intent.getDataString();
            // The data string looks like package:com.example.app; stripping the prefix leaves the
            // bare name, and an empty result is dropped.
            pkg = pkg.replace("package:", "");
            if (TextUtils.isEmpty(pkg)) {
                return;
            }
            switch (intent.getAction()) {
                case Intent.ACTION_PACKAGE_ADDED:
                    // Repository work runs off the receiver's thread; each thread reports back
                    // through mHandlerPackageEvent.
                    new ThreadNewApp(pkg, new AppRepositoryImpl(view.context())).start();
                    break;
                case Intent.ACTION_PACKAGE_REMOVED:
                    new ThreadAppRemoved(pkg, new AppRepositoryImpl(view.context())).start();
                    break;
            }
        }
    };

    /**
     * Built without a Looper argument, so it uses the looper of the thread that constructs the
     * presenter, the service's main thread when built in onCreate; blacklist changes and activity
     * starts happen there. A what of 1 means removed, any other value means added.
     */
    Handler mHandlerPackageEvent = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            Log.d(TAG, "mHandlerPackageEvent: " + message.what + "/" + message.obj);
            String pkg = (String) message.obj;
            if (message.what == 1) {
                LockManager.instance().removeBlackList(pkg);
            } else {
                if (SessionManager.getInstance().getSetting().isLockNewApp()) {
                    showNotificationRecommend(pkg);
                }
            }
            // Returning false lets the Handler's own handleMessage run as well, which does nothing
            // by default.
            return false;
        }
    });

    private class ThreadAppRemoved extends Thread {
        private String pkg;
        private AppRepository appRepository;

        public ThreadAppRemoved(String pkg, AppRepository appRepository) {
            this.pkg = pkg;
            this.appRepository = appRepository;
        }

        @Override
        public void run() {
            super.run();
            appRepository.deleteApp(pkg);
            Message msg = Message.obtain();
            msg.what = 1;
            msg.obj = pkg;
            mHandlerPackageEvent.sendMessage(msg);
        }
    }

    private class ThreadNewApp extends Thread {
        private String pkg;
        private AppRepository appRepository;

        public ThreadNewApp(String pkg, AppRepository appRepository) {
            this.pkg = pkg;
            this.appRepository = appRepository;
        }

        @Override
        public void run() {
            super.run();
            Log.d(TAG, "run: ");
            try {
                // Waits 3000 ms before adding the app; an interrupt cuts the wait short, but the
                // add still happens.
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                Log.d(TAG, "run: ThreadNewApp", e);
            }
            appRepository.addApp(pkg);
            Message msg = Message.obtain();
            msg.what = 0;
            msg.obj = pkg;
            mHandlerPackageEvent.sendMessage(msg);

        }
    }


    private void showNotificationPasswordEmpty() {
        NotificationManager notificationManager = (NotificationManager) view.context().getSystemService(Context.NOTIFICATION_SERVICE);
        int id = SessionManager.getInstance().getPasswordNotificationId();
        // Cancels the previous password notification so only one is shown; an id of 0 or less
        // means none was stored.
        if (id > 0)
            notificationManager.cancel(id);

        Intent intentOpenApp = new Intent(view.context(), FirstOpenAppActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(view.context(), 0, intentOpenApp, 0);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(view.context(), CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_filevault)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setContentTitle(view.context().getString(R.string.pelmetor_notification_title_password_empty))
                .setContentText(view.context().getString(R.string.pelmetor_notification_msg_password_empty));

        // On Android 8.0 and later the channel must exist before notify, or the notification isn't
        // shown.
        createNotificationChannel();
        int notiId = SessionManager.getInstance().createNotificationId();
        notificationManager.notify(notiId, builder.build());
        // The new id is stored so the next call can cancel this notification.
        SessionManager.getInstance().setPasswordNotificationId(notiId);
    }

    private void showNotificationRecommend(String pkg) {
        Log.d(TAG, "showNotificationRecommend: " + pkg);
        AppElement appElement = AppElement.findApp(pkg);
        // Unknown packages get no prompt; otherwise LockNewActivity opens as a new task, since
        // this runs outside any activity.
        if (appElement == null) return;
        Intent intent = new Intent(view.context(), LockNewActivity.class);
        intent.putExtra("arg_app_element", appElement);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        view.context().startActivity(intent);
    }

    private void removeNotificationProtectStatus() {
        int id = SessionManager.getInstance().getNotificationId();
        if (id > 0) {
            NotificationManager notificationManager = (NotificationManager)
                    view.context().getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(id);
        }
    }

    private void showNotificationProtectStatus(boolean on) {
        // With the notification setting off nothing is posted, and any existing status
        // notification is left as is.
        if (!SessionManager.getInstance().getSetting().isNotification()) {return;}

        NotificationManager notificationManager = (NotificationManager)
                view.context().getSystemService(Context.NOTIFICATION_SERVICE);

        RemoteViews contentView =
                new RemoteViews(view.context().getPackageName(), R.layout.view_notification);
        contentView.setImageViewResource(R.id.img_status, on ? R.drawable.ic_switch_on : R.drawable.ic_switch_off);
        contentView.setTextViewText(R.id.tv_message,
                view.context().getString(on ? R.string.pelmetor_securityapplock_open: R.string.pelmetor_securityapplock_stop));

        Intent intent;
        PendingIntent pendingIntent;
        // When on, a tap opens SplashActivity; when off, a tap broadcasts ACTION_ENABLE_LOCK,
        // which mAppLockReceive handles by turning protection back on.
        if (on) {
            intent = new Intent(view.context(), SplashActivity.class);
            pendingIntent = PendingIntent.getActivity(view.context(), 0, intent, 0);
        } else {
            intent = new Intent(ACTION_ENABLE_LOCK);
            pendingIntent = PendingIntent.getBroadcast(view.context(), 0, intent, 0);
        }
        //      create notification channel android 8.0
        createNotificationChannel();

        // Ongoing stops it from being swiped away; the custom RemoteViews layout holds the switch
        // icon and the message.
        Notification notification = new NotificationCompat.Builder(view.context(), CHANNEL_ID)
                .setSmallIcon(on ? R.drawable.ic_protect_on : R.drawable.ic_protect_off)
                .setOngoing(true)
                .setContentIntent(pendingIntent)
                .setContent(contentView)
                .build();

        int id = SessionManager.getInstance().createNotificationId();
        notificationManager.notify(id, notification);
        // Saved so removeNotificationProtectStatus can cancel exactly this notification later.
        SessionManager.getInstance().saveNotificationId(id);
    }

    private void applyLockPackage(String packageName) {
        // The package is blacklisted even when findApp returns null; only the saved block flag and
        // the toast need the element.
        LockManager.instance().addBlackList(packageName);
        AppElement element = AppElement.findApp(packageName);
        if (element != null) {
            element.setBlock(true);
            element.save();
            String appName = element.getName();
            String text = view.context().getString(R.string.pelmetor_notification_mgs_new_app_locked, appName);
            Toast.makeText(view.context(), text, Toast.LENGTH_SHORT).show();
        }
    }

    private void requestLockScreen(String pkg) {
        Log.d(TAG, "requestLockScreen: " + pkg);
        AppElement element = AppElement.findApp(pkg);
        Intent lockIntent;
        // lock type 0 is pattern, anything else is pin
        if (SessionManager.getInstance().getSetting().getLockType() == Setting.PATTERN_TYPE) {
            lockIntent = new Intent(view.context(), LockPatternActivity.class);
        } else {
            lockIntent = new Intent(view.context(), LockPinActivity.class);
        }
        lockIntent.putExtra("arg_app_element", element);
        // The lock activity starts in a fresh, cleared task because the view's context is a
        // service, not an activity.
        lockIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        view.context().startActivity(lockIntent);
    }

    //    create notification channel android 8.0
    private void createNotificationChannel() {
        // Channels exist only from API 26; creating one with an existing id updates its name and
        // description, so calling this before every notify is harmless.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // Create the NotificationChannel
            CharSequence name = view.context().getString(R.string.pelmetor_securityshow_noti);
            String description = view.context().getString(R.string.pelmetor_securityshow_noti_desc);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
            channel.setDescription(description);
            NotificationManager notificationManager = view.context().getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

}
