// Stand-in for Google Mobile Ads: an ad request; its options are accepted and not used.
package com.google.android.gms.ads;

public final class AdRequest {

    /** The code every load failure reports: no ad to show. */
    static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
