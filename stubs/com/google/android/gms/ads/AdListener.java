package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' ad listener (the real SDK is not served here): the callbacks the
 * app overrides.
 */
public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }
}
