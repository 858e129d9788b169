/*
 * Holds one SharedPreferences wrapper for the app, created by initInstance and returned by
 * getInstance, which returns null until initInstance has run. It keeps a safelist of package names
 * as one ";"-joined string under the SAFELIST key. When that key is absent it falls back to a
 * native string set under BLACKLIST. Each add or remove reads the whole set, changes it and writes
 * it back under SAFELIST.
 */
package com.quaranor.orangecleaner.classes;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class PrefManager {

    private static String SAFELIST = "SAFELIST";

    private static PrefManager mInstance;
    private SharedPreferences mPreferences;

    private PrefManager(Context context) {
        mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static void initInstance(Context context) {
        // The application context is used so the singleton does not keep an Activity alive.
        mInstance = new PrefManager(context.getApplicationContext());
    }

    public static PrefManager getInstance() {
        return mInstance;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public Set<String> getSafelist() {
        Set<String> result;

        if (mPreferences.contains(SAFELIST)) {
            // The default passed here is never returned, because the key's presence was just
            // checked.
            result = compatGetStringSet(mPreferences, SAFELIST, new HashSet<String>());
        } else {
            if (Versions.isHoneycomb() && mPreferences.contains("BLACKLIST")) {
                // fall back to the BLACKLIST key stored as a string set
                result = mPreferences.getStringSet("BLACKLIST", null);
            } else {
                result = new HashSet<>();
            }
        }

        return result;
    }

    public void putToSafelist(String packageName) {
        // Read-modify-write of the whole set; adding a name already present writes nothing.
        Set<String> safelist = getSafelist();
        if (!safelist.contains(packageName)) {
            safelist.add(packageName);
            compatPutStringSet(mPreferences, SAFELIST, safelist);
        }
    }

    public void removeFromSafelist(String packageName) {
        // Removing a name that is absent also skips the write.
        Set<String> safelist = getSafelist();
        if (safelist.contains(packageName)) {
            safelist.remove(packageName);
            compatPutStringSet(mPreferences, SAFELIST, safelist);
        }
    }

    public static Set<String> compatGetStringSet(SharedPreferences preferences, String key, Set<String> defValues) {
        if (preferences.contains(key)) {
            return unpackStringSet(preferences.getString(key, null));
        } else {
            return defValues;
        }
    }

    public static void compatPutStringSet(SharedPreferences preferences, String key, Set<String> values) {
        // apply() saves asynchronously, but the new value can be read from this SharedPreferences
        // immediately.
        preferences.edit().putString(key, packStringSet(values)).apply();
    }

    private static String packStringSet(Set<String> stringSet) {
        // Android package names contain only letters, digits, underscores and dots, so ";" cannot
        // appear inside an entry.
        return TextUtils.join(";", stringSet);
    }

    private static Set<String> unpackStringSet(String packedValues) {
        String[] split = packedValues.split(";");
        Set<String> result = new HashSet<>();
        // Duplicate pieces collapse into one entry because the result is a HashSet.
        Collections.addAll(result, split);
        return result;
    }
}
