// Stand-in for Facebook Audience Network: the error handed to listeners; here always "no ad service".
package com.facebook.ads;

public class AdError {

    static final AdError NO_AD_SERVICE = new AdError("No ad service is available here");

    private final String mMessage;

    AdError(String message) {
        mMessage = message;
    }

    public String getErrorMessage() {
        return mMessage;
    }
}
