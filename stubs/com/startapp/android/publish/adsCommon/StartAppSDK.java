package com.startapp.android.publish.adsCommon;

import android.content.Context;

/** Stand-in for the StartApp SDK's initialisation (the SDK is not served here): nothing to set up. */
public class StartAppSDK {

    public static void init(Context context, String appId, boolean returnAds) {
    }
}
