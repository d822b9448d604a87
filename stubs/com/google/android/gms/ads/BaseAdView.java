package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for Google Mobile Ads' ad views: an empty frame that layouts can hold. Nothing is ever
 * served, so it stays empty and each load fails (see AdRequest).
 */
public abstract class BaseAdView extends FrameLayout {
    private AdListener adListener;
    private String adUnitId;

    public BaseAdView(Context context) {
        super(context);
    }

    public BaseAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Unlike the SDK, loads without an ad unit id.
     */
    public void loadAd(AdRequest request) {
        AdRequest.answerWithFailure(adListener);
    }
}
