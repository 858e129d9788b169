/*
 * Static wrappers over the default shared preferences for booleans and ints. Each call fetches the
 * preferences again, so the class needs no set-up.
 */
package com.pelmetor.security.applock.util;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Reads and writes the app's flags and counters in the default shared preferences.
 */
public class PrefUtil {

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // apply() writes to disk in the background, but a get that follows sees the new value at
        // once.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).apply();
    }
}
