package com.google.android.gms.ads;

import android.content.Context;

/** Stand-in for Google Mobile Ads' initialisation: there is no SDK here to set up. */
public class MobileAds {

    public static void initialize(Context context, String applicationId) {
    }
}
