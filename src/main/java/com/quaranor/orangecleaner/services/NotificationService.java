package com.quaranor.orangecleaner.services;

import android.app.IntentService;
import android.content.Intent;

import com.quaranor.orangecleaner.classes.AppInfo;
import com.quaranor.orangecleaner.classes.Notifications;
import com.quaranor.orangecleaner.classes.Permissions;
import com.quaranor.orangecleaner.fragments.ScanningFragment;

/**
 * Started by the reminder alarm: measures the cleanable cache on its worker thread, posts the
 * reminder when there is some, then stops.
 */
public class NotificationService extends IntentService {

    public NotificationService() {
        super("NotificationService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        boolean canCleanInternalCache = Permissions.canCleanInternalCache(this);
        long cacheSize = 0;
        for (AppInfo app : ScanningFragment.scanApps(this)) {
            if (!app.ignored)
                cacheSize += canCleanInternalCache ? app.getTotalCacheSize() : app.externalCacheSize;
        }
        if (cacheSize > 0)
            Notifications.showNotification(this, cacheSize);
    }
}
