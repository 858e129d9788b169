// Stand-in for Google Mobile Ads: the ad callbacks; here only the load failure is ever delivered.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
