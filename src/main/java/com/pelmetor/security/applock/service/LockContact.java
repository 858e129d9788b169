/*
 * Splits app locking between a View, a service that reports foreground apps and may run a polling
 * thread, and a Presenter that reacts to those reports and to broadcasts.
 */
package com.pelmetor.security.applock.service;

import android.content.Context;

public interface LockContact {
    interface View {
        void stopLockService();

        void startLockService(Context context);

        Context context();

        boolean isUsingThreadService();

        void reStartThreadLock();

        void stopThreadLock();
    }

    interface Presenter {
        void attach(View view);

        void onCreate();

        void onDestroy();

        void onCheckPackage(String pkg);

        void onStartCmd();
    }
}
