/*
 * The builder defaults to unmuted here, unlike the real SDK, which starts muted.
 */
package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads' video options. */
public final class VideoOptions {
    private final boolean startMuted;

    private VideoOptions(boolean startMuted) {
        this.startMuted = startMuted;
    }

    public static final class Builder {
        private boolean startMuted;

        public Builder setStartMuted(boolean startMuted) {
            this.startMuted = startMuted;
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions(startMuted);
        }
    }
}
