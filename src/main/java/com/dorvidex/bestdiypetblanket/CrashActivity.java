/*
 * Shows a screen offering to restart or close the app, with a native express ad under the toolbar.
 * onCreate does all the wiring in one pass: it sets the ad's video options and video callback,
 * attaches its listener, and then requests the first ad. The two buttons either open MainActivity
 * or end the process.
 */
package com.dorvidex.bestdiypetblanket;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;

public class CrashActivity extends AppCompatActivity {

    NativeExpressAdView adView;

    private static String TAG = "CrashActivity";
    // The VideoController can be used to get lifecycle events and info about an ad's video
    // asset.
    VideoController videoController;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crash);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.app_name));
        setSupportActionBar(toolbar);

        // Load the native express ad.
        // Set its video options
        adView = (NativeExpressAdView)findViewById(R.id.ad_view);
        // Video in the ad starts muted; the options are applied before the first loadAd, so that
        // request already uses them.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();
        adView.setVideoOptions(videoOptions);
        videoController = adView.getVideoController();
        videoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks(){

            @Override
            public void onVideoEnd() {
                Log.d(TAG, "Video playback is finished");
                super.onVideoEnd();

            }
        });
        // Set before loadAd below so the first load result reaches this listener.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The video controller belongs to adView, so after each load it reports whether
                // that ad carries a video asset.
                if (videoController.hasVideoContent()) {
                    Log.d(TAG, "Received an ad that contains a video asset.");
                } else {
                    Log.d(TAG, "Received an ad that does not contain a video asset.");
                }
            }

            @Override
            public void onAdFailedToLoad(int i) {
                // Each failure requests a new ad at once, with no delay or retry count, so
                // requests repeat for as long as loads keep failing.
                Log.d(TAG, "Ad failed to load, code : "+i);
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
            }
        });
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);

        Button btnRestart = (Button) findViewById(R.id.btn_restart);
        btnRestart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // CrashActivity is not finished here, so it stays in the task beneath the new
                // MainActivity.
                Intent intent = new Intent(CrashActivity.this, MainActivity.class);
                startActivity(intent);
            }
        });

        Button btnClose = (Button) findViewById(R.id.btn_close);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                // finish() alone would only close this screen; System.exit(0) then ends the whole
                // app process.
                System.exit(0);
            }
        });
    }


}
