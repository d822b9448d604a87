package com.startapp.android.publish.ads.d;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.startapp.android.publish.adsCommon.Ad;

import java.util.ArrayList;

/**
 * Stand-in for StartApp's native ad loader. No ad server can be reached here: each load tells its
 * listener of the failure a moment later, posted on the main thread, and no ad is ever received.
 */
public class c {
    static final long ANSWER_DELAY_MILLIS = 1000;
    private final ArrayList<a> ads = new ArrayList<>();

    public c(Context context) {
    }

    public void a(b preferences, final com.startapp.android.publish.adsCommon.b.b listener) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.b(new Ad("no ad server can be reached"));
            }
        }, ANSWER_DELAY_MILLIS);
    }

    /** The ads received by the last load. */
    public ArrayList<a> h() {
        return ads;
    }
}
