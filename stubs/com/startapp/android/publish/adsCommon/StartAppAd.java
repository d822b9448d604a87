package com.startapp.android.publish.adsCommon;

import android.content.Context;

/** Stand-in for StartApp's interstitial ads: no ad server can be reached here, so none is shown. */
public class StartAppAd {

    public static void showAd(Context context) {
    }

    public static void onBackPressed(Context context) {
    }
}
