package com.quaranor.orangecleaner.classes;

import android.graphics.drawable.Drawable;

/**
 * One installed app: name is the package name, sizes are in bytes.
 */
public class AppInfo {
    public String name;
    public String label;
    public Drawable icon;
    public long cacheSize;
    public long externalCacheSize;
    public boolean doClear;
    public boolean ignored;

    public long getTotalCacheSize() {
        return cacheSize + externalCacheSize;
    }
}
