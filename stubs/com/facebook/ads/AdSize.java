// Stand-in for Facebook Audience Network: the banner sizes the app asks for.
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_90
}
