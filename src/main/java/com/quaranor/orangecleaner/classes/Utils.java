package com.quaranor.orangecleaner.classes;

import android.content.Context;
import android.view.View;

import java.util.List;

public class Utils {
    /**
     * Size in base 1024 with the given unit labels, e.g. 1536 gives "1.5 KB"; below 1024 the
     * bytes are shown whole.
     */
    public static String getSizeText(long bytes, String bytesLbl, String kbLbl, String mbLbl, String gbLbl) {
        String[] labels = {kbLbl, mbLbl, gbLbl};
        double size = bytes;
        int unit = -1;
        while (size >= 1024 && unit < labels.length - 1) {
            size /= 1024;
            unit++;
        }
        return unit < 0 ? bytes + " " + bytesLbl : String.format("%.1f %s", size, labels[unit]);
    }

    /**
     * 100 means optimal: the share of apps that have no cleanable cache (internal cache counts
     * only when it may be cleaned), safelisted apps counting as clean.
     */
    public static int calculateSlowOptimalValue(Context context, List<AppInfo> apps) {
        boolean canCleanInternalCache = Permissions.canCleanInternalCache(context);
        int slow = 0;
        for (AppInfo app : apps) {
            if (!app.ignored && (canCleanInternalCache ? app.getTotalCacheSize() : app.externalCacheSize) > 0)
                slow++;
        }
        return apps.isEmpty() ? 100 : 100 - slow * 100 / apps.size();
    }

    public static void showAnimated(View view, long startDelay, long duration) {
        view.setAlpha(0);
        view.setVisibility(View.VISIBLE);
        view.animate().alpha(1).setStartDelay(startDelay).setDuration(duration);
    }

    public static void hideAnimated(final View view, long duration) {
        view.animate().alpha(0).setStartDelay(0).setDuration(duration).withEndAction(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(View.GONE);
            }
        });
    }
}
