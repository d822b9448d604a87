package com.startapp.android.publish.ads.d;

/** Stand-in for StartApp's native ad preferences: how many ads, bitmaps or not, image size. */
public class b {
    private int adsNumber = 1;
    private boolean autoBitmapDownload;
    private int imageSize;

    public b a(int adsNumber) {
        this.adsNumber = adsNumber;
        return this;
    }

    public b a(boolean autoBitmapDownload) {
        this.autoBitmapDownload = autoBitmapDownload;
        return this;
    }

    public b b(int imageSize) {
        this.imageSize = imageSize;
        return this;
    }
}
