package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for Google Mobile Ads' interstitial. Nothing is served here: it is never loaded, each
 * load fails (see AdRequest) and show() has nothing to show.
 */
public class InterstitialAd {
    private AdListener adListener;
    private String adUnitId;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * No ad unit id check, unlike the SDK.
     */
    public void loadAd(AdRequest request) {
        AdRequest.answerWithFailure(adListener);
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
