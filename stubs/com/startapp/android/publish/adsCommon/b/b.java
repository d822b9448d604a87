package com.startapp.android.publish.adsCommon.b;

import com.startapp.android.publish.adsCommon.Ad;

/** Stand-in for StartApp's ad event listener: a(ad) when ads are received, b(ad) when none came. */
public interface b {

    void a(Ad ad);

    void b(Ad ad);
}
