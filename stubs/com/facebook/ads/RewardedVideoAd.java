// Stand-in for Facebook Audience Network: a rewarded video ad that never loads.
package com.facebook.ads;

import android.content.Context;

public class RewardedVideoAd implements Ad {

    public RewardedVideoAd(Context context, String placementId) {
    }

    public void loadAd() {
    }

    public void destroy() {
    }
}
