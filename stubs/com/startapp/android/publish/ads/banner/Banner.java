package com.startapp.android.publish.ads.banner;

import android.content.Context;
import android.widget.FrameLayout;

/** Stand-in for StartApp's banner view: an empty frame, as no ad server can be reached here. */
public class Banner extends FrameLayout {

    public Banner(Context context) {
        super(context);
    }
}
