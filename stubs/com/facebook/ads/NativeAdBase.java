// Stand-in for Facebook Audience Network: holds the media caching choice passed when loading native ads.
package com.facebook.ads;

public class NativeAdBase {

    public enum MediaCacheFlag {
        ALL
    }
}
