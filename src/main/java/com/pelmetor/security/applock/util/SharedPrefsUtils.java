/*
 * Boolean get and set over the default shared preferences. PrefUtil uses the same store, so a key
 * written through one class reads back through the other.
 */
package com.pelmetor.security.applock.util;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Boolean settings in the default shared preferences.
 */
public class SharedPrefsUtils {

    public static boolean getBooleanPreference(Context context, String key, boolean defValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defValue);
    }

    public static void setBooleanPreference(Context context, String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }
}
