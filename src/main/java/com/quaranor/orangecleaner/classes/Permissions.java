/*
 * Reports whether the app holds the permissions needed to delete internal app caches or write to
 * external storage, using the runtime permission check from the support library.
 */
package com.quaranor.orangecleaner.classes;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

@SuppressWarnings("WeakerAccess")
public class Permissions {
    public static boolean canCleanInternalCache(Context context) {
        // DELETE_CACHE_FILES is normally granted only to system apps, so this is usually false for
        // an ordinary install.
        return hasPermission(context, Manifest.permission.DELETE_CACHE_FILES);
    }

    public static boolean canCleanExternalCache(Context context) {
        return hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static boolean hasPermission(Context context, String permission) {
        // True only for PERMISSION_GRANTED; a denied permission gives false.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
