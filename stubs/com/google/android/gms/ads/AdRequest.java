package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Google Mobile Ads' ad request. No ad server can be reached here, so every load is
 * answered with a network error a moment later, posted on the main thread.
 */
public class AdRequest {
    public static final int ERROR_CODE_NETWORK_ERROR = 2;
    static final long ANSWER_DELAY_MILLIS = 1000;

    static void answerWithFailure(final AdListener listener) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdFailedToLoad(ERROR_CODE_NETWORK_ERROR);
                }
            }
        }, ANSWER_DELAY_MILLIS);
    }

    public static final class Builder {
        /**
         * Drops the id; the SDK registers it as a test device.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
