package com.startapp.android.publish.adsCommon;

import android.content.Context;

/** Stand-in for StartApp's ad helper of the preview and gallery screens: nothing is served here. */
public class d_2 {

    public d_2(Context context) {
    }

    public void a() {
    }
}
