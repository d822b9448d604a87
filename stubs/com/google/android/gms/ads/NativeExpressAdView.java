/*
 * Options and size are only stored here, unlike the real SDK, whose loadAd needs a size.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;

/** Stand-in for Google Mobile Ads' native express ad view (see BaseAdView). */
public class NativeExpressAdView extends BaseAdView {
    private final VideoController videoController = new VideoController();
    private VideoOptions videoOptions;
    private AdSize adSize;

    public NativeExpressAdView(Context context) {
        super(context);
    }

    public NativeExpressAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoOptions(VideoOptions videoOptions) {
        this.videoOptions = videoOptions;
    }

    public VideoController getVideoController() {
        return videoController;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }
}
