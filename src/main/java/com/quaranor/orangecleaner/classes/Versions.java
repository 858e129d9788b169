/*
 * Tells whether the running platform is at or above Honeycomb, Lollipop or Marshmallow by
 * comparing SDK_INT with each version code.
 */
package com.quaranor.orangecleaner.classes;

import android.os.Build;

public class Versions {
    public static boolean isHoneycomb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    public static boolean isLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
