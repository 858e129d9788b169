/*
 * Feeds foreground-app changes to a LockPresenter from accessibility window-state events, in place
 * of the polling thread in LockJobService. On connection it broadcasts ACTION_STOP_THREAD_LOCK so
 * that thread stops; the thread-control View methods do nothing here.
 */
package com.pelmetor.security.applock.service;

import android.accessibilityservice.AccessibilityService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.accessibility.AccessibilityEvent;

import com.pelmetor.security.applock.BaseApp;

public class LockPlusService extends AccessibilityService implements LockContact.View {
    private static final String TAG = LockPlusService.class.getSimpleName();
    private LockContact.Presenter mPresenter;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate: ");
        mPresenter = new LockPresenter();
        mPresenter.attach(this);
        mPresenter.onCreate();
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        // Events are ignored while protection is off, so turning it back on needs no
        // re-registration here.
        if (BaseApp.sRunning) {
            if (event == null) {
                return;
            }
            if (event.getEventType() == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED) {
                try {
                    // getPackageName may return null; the NullPointerException that follows is
                    // caught below and the event is dropped.
                    String packageNameChange = event.getPackageName().toString();
                    Log.d(TAG, "onAccessibilityEvent: " + packageNameChange);
                    // System UI windows such as the notification shade are skipped without
                    // touching the presenter's last package, so returning from them to a locked
                    // app doesn't show the lock again.
                    if (packageNameChange.equals("com.android.systemui")) {
                        return;
                    } else {
                        mPresenter.onCheckPackage(event.getPackageName().toString());
                    }
                } catch (NullPointerException npe) {
                    npe.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onInterrupt() {

    }

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        sendBroadcast(new Intent(LockPresenter.ACTION_STOP_THREAD_LOCK));
        Log.d(TAG, "onServiceConnected: ");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }

    @Override
    public void stopLockService() {
        Log.d(TAG, "stopLockService: ");
        stopSelf();
    }

    @Override
    public void startLockService(Context context) {
        Log.d(TAG, "startLockService: ");
    }

    @Override
    public Context context() {
        // This context is the one the presenter uses to register and unregister its receivers.
        return getBaseContext();
    }

    @Override
    public boolean isUsingThreadService() {
        return false;
    }

    @Override
    public void reStartThreadLock() {

    }

    @Override
    public void stopThreadLock() {

    }
}
