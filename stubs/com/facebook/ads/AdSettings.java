// Stand-in for Facebook Audience Network: global ad settings; nothing to set as no ad ever loads.
package com.facebook.ads;

public class AdSettings {

    public static void addTestDevice(String deviceHash) {
    }
}
