package com.pelmetor.security.applock.util;

import android.content.Context;

/**
 * Screen measures.
 */
public class ScreenUtil {

    /**
     * The display width in pixels.
     */
    public static int getWidthScreen(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
