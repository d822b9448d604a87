/*
 * Builds the home screen of a gallery app: four image buttons loaded from assets, a background
 * image, a native ad slot and an interstitial ad shown before navigation. onCreate wires
 * everything in a fixed order: ad SDK setup, view lookup, asset images, click listeners, then the
 * ad requests. A button click first tries the preloaded interstitial; its listener, rebuilt per
 * click by createAdListener, opens the chosen screen through openSection only after the ad closes,
 * while an unloaded or failing interstitial opens the screen at once. The AdMob native view is
 * shown first and, if it fails to load, is swapped for a StartApp native card filled by
 * loadStartAppNativeAd.
 */
package com.dorvidex.bestdiypetblanket;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class MainActivity extends AppCompatActivity {
    /**
     * Log tag shared by the lifecycle and ad callbacks in this activity.
     */
    private static String TAG = "MainActivity";

    /**
     * View whose background is replaced by the background.png or background.jpg asset in onCreate.
     */
    RelativeLayout background;
    ImageView buttonOne, buttonTwo, buttonThree, buttonFavorite;
    /**
     * Created near the end of onCreate, so the button listeners that use it only work after
     * onCreate has run; clicks cannot arrive earlier.
     */
    InterstitialAd interstitialAd;
    int counter = 0;
    /**
     * Screen titles read from string resources in onCreate and passed as the "title" extra to
     * GalleryActivity for sections 1 to 3.
     */
    String titleOne, titleTwo, titleThree;
    NativeExpressAdView adView;
    /**
     * Taken from adView so the AdMob listener can tell whether a loaded ad carries video.
     */
    VideoController videoController;

    CardView nativeCard;
    ImageView nativeImage, nativeSecondaryImage;
    TextView nativeTitle, nativeDescription, nativeInstall;
    RatingBar nativeRating;
    /**
     * Set from the first element returned by adLoader.h() in the load callback; stays null until
     * then, which the card click listener checks for.
     */
    com.startapp.android.publish.ads.d.a nativeAd;
    /**
     * Built in the constructor with this activity, so it already exists before onCreate and is
     * reused by every call to loadStartAppNativeAd.
     */
    private com.startapp.android.publish.ads.d.c adLoader;

    public MainActivity() {
        this.adLoader = new com.startapp.android.publish.ads.d.c(this);
    }

    /**
     * Returns an interstitial listener bound to one section number (1 to 3 for the galleries, 4
     * for favorites), so the screen the user tapped opens only after the ad they were shown is
     * closed.
     */
    private AdListener createAdListener(final int section){
        return new AdListener() {
            @Override
            public void onAdClosed() {
                // A new load is requested before navigating so that the next button click can find
                // a ready interstitial.
                AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
                interstitialAd.loadAd(adRequest);
                openSection(section);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                // On failure only a new load is requested; no screen is opened here, since the
                // click handler already navigated directly when isLoaded() was false.
                Log.d(TAG, "Ad failed to load, code : " + i);
                AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
                interstitialAd.loadAd(adRequest);
            }
        };
    }

    /**
     * Maps a section number to its screen: 1, 2 and 3 open GalleryActivity with the matching title
     * and a gallery_id of "1", "2" or "3", and 4 opens FavoriteActivity. Any other value,
     * including zero or a negative, does nothing.
     */
    private void openSection(int section){
        if (section > 0) {
            if (section == 1) {
                Intent myIntent = new Intent(MainActivity.this, GalleryActivity.class);
                myIntent.putExtra("title", titleOne);
                myIntent.putExtra("gallery_id", "1");
                startActivity(myIntent);
            } else if (section == 2) {
                Intent myIntent = new Intent(MainActivity.this, GalleryActivity.class);
                myIntent.putExtra("title", titleTwo);
                myIntent.putExtra("gallery_id", "2");
                startActivity(myIntent);
            } else if (section == 3) {
                Intent myIntent = new Intent(MainActivity.this, GalleryActivity.class);
                myIntent.putExtra("title", titleThree);
                myIntent.putExtra("gallery_id", "3");
                startActivity(myIntent);
            }else if (section == 4) {
                Intent myIntent = new Intent(MainActivity.this, FavoriteActivity.class);
                startActivity(myIntent);
            }
        }
    }

    /**
     * Requests a StartApp native ad with the options built on adPrefs and, when the load callback
     * fires, fills the native card views and hides the AdMob view. It is called only from the
     * AdMob view's onAdFailedToLoad, so the card replaces a failed AdMob ad.
     */
    private void loadStartAppNativeAd(){
        com.startapp.android.publish.ads.d.b adPrefs = new com.startapp.android.publish.ads.d.b();
        adPrefs.a(1)
                .a(true)
                .b(2);

        // The listener's b callback reports a failure to the user and the log; its a callback
        // handles a completed load.
        com.startapp.android.publish.adsCommon.b.b adEventListener = new com.startapp.android.publish.adsCommon.b.b() {
            @Override
            public void b(Ad ad) {
                Toast.makeText(MainActivity.this, "Error while loading ads" + ad.getErrorMessage(), Toast.LENGTH_LONG).show();
                Log.e("MyApplication", "Error while loading Ad");
            }
            @Override
            public void a(Ad ad) {
                ArrayList<com.startapp.android.publish.ads.d.a> ads = adLoader.h();
                // An empty list leaves nativeAd as it was, so a value from an earlier load would
                // be shown again, and with none the block below is skipped.
                if(ads.size() > 0){
                    nativeAd = ads.get(0);
                }
                if(nativeAd != null){
                    nativeAd.b(MainActivity.this);
                    // The views are filled only if onCreate has already looked them up; otherwise
                    // the ad is kept in nativeAd but nothing is shown.
                    if(nativeImage != null)
                        try {
                            nativeImage.setImageBitmap(nativeAd.g());
                            nativeSecondaryImage.setImageBitmap(nativeAd.h());
                            nativeTitle.setText(nativeAd.b());
                            nativeDescription.setText(nativeAd.c());
                            nativeRating.setRating(nativeAd.d());
                            // Keeps only the text before the first dash, trimmed and put in
                            // parentheses: a value such as "10 - 50" becomes "(10)". A string
                            // without a dash is shown whole.
                            String install = nativeAd.i().split("-")[0];
                            nativeInstall.setText("(" + install.trim() + ")");
                            // The visibility swap is the last step, so a failure in any earlier
                            // setter leaves the AdMob view state and hidden card unchanged and
                            // shows the toast instead.
                            adView.setVisibility(View.GONE);
                            nativeCard.setVisibility(View.VISIBLE);
                        }catch (Exception e){
                            Toast.makeText(MainActivity.this, "Failed load startapp native ads" + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                }
            }
        };
        // Starts the request; the listener above is called back once the load ends.
        adLoader.a(adPrefs, adEventListener);
    }

    /**
     * Opens the named file from the app's assets and decodes it; the stream is closed by
     * try-with-resources whether decoding succeeds or throws. A missing file raises IOException,
     * which the callers in onCreate catch and print.
     */
    public Bitmap loadBitmapFromAssets(String path) throws IOException {
        try (InputStream stream = getAssets().open(path)) {
            return BitmapFactory.decodeStream(stream);
        }
    }

    /**
     * Opens the store search for the publisher name string resource, trying the market: scheme
     * first and, if no activity can handle it, the same search on the Play Store website.
     */
    public void openPublisherPage(){
        String publisher_name = getResources().getString(R.string.publisher_name);
        try{
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://search?q=pub:" + publisher_name));
            startActivity(intent);
        }catch(ActivityNotFoundException anfe){
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("http://play.google.com/store/search?q=pub:" + publisher_name));
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle("Closing Application")
                .setMessage("Are you sure you want to close this application?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        StartAppAd.onBackPressed(MainActivity.this);
                        // Qualified super call is needed because this runs inside the anonymous
                        // listener, where a plain super would refer to that listener's parent
                        // class.
                        MainActivity.super.onBackPressed();
                    }
                }).setNegativeButton("No", null).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // SDK setup is wrapped so that a failing init is only logged and the screen still loads.
        try {
            StartAppSDK.init(this, getResources().getString(R.string.start_app_id), true);
        } catch (Exception e) {
            Log.d(TAG, e.getMessage());
        }
        setContentView(R.layout.activity_main);
        // MobileAds is initialized only when the app_id resource is non-empty.
        if(!getResources().getString(R.string.app_id).isEmpty()) {
            MobileAds.initialize(this, getResources().getString(R.string.app_id));
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.app_name));
        setSupportActionBar(toolbar);

        // Reset on every onCreate, so a recreated activity starts its count at zero.
        counter = 0;
        background = (RelativeLayout) findViewById(R.id.background);
        buttonOne = (ImageView) findViewById(R.id.tombol_satu);
        buttonTwo = (ImageView) findViewById(R.id.tombol_dua);
        buttonThree = (ImageView) findViewById(R.id.tombol_tiga);
        buttonFavorite = (ImageView) findViewById(R.id.tombol_favorit);

        nativeCard = (CardView)findViewById(R.id.startAppNativeLayout);
        nativeImage = (ImageView)findViewById(R.id.startAppNativeImage);
        nativeSecondaryImage = (ImageView)findViewById(R.id.startAppNativeSecondaryImage);
        nativeTitle = (TextView)findViewById(R.id.startAppNativeTitle);
        nativeDescription = (TextView)findViewById(R.id.startAppNativeDescription);
        nativeInstall = (TextView)findViewById(R.id.startAppNativeInstall);
        nativeRating = (RatingBar)findViewById(R.id.startAppNativeRating);

        titleOne = getResources().getString(R.string.tombol_satu);
        titleTwo = getResources().getString(R.string.tombol_dua);
        titleThree = getResources().getString(R.string.tombol_tiga);

        // Each asset may ship as .png or .jpg; the .jpg is always tried afterwards
        try {
            buttonOne.setImageBitmap(loadBitmapFromAssets("tombol_1.png"));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                buttonOne.setImageBitmap(loadBitmapFromAssets("tombol_1.jpg"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            buttonTwo.setImageBitmap(loadBitmapFromAssets("tombol_2.png"));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                buttonTwo.setImageBitmap(loadBitmapFromAssets("tombol_2.jpg"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            buttonThree.setImageBitmap(loadBitmapFromAssets("tombol_3.png"));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                buttonThree.setImageBitmap(loadBitmapFromAssets("tombol_3.jpg"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            buttonFavorite.setImageBitmap(loadBitmapFromAssets("tombol_favorit.png"));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                buttonFavorite.setImageBitmap(loadBitmapFromAssets("tombol_favorit.jpg"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Same png-then-jpg order as the buttons; here the streams are closed by
        // try-with-resources inside onCreate rather than by loadBitmapFromAssets.
        try (InputStream stream = getAssets().open("background.png")) {
            background.setBackground(Drawable.createFromStream(stream, null));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try (InputStream stream = getAssets().open("background.jpg")) {
                background.setBackground(Drawable.createFromStream(stream, null));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Each button click swaps in a listener for its own section before showing the
        // interstitial, so onAdClosed opens that section rather than the one from an earlier
        // click.
        buttonOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    interstitialAd.setAdListener(createAdListener(1));
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    } else {
                        // No interstitial ready: the gallery opens at once and a StartApp
                        // interstitial is shown instead.
                        Intent myIntent = new Intent(MainActivity.this, GalleryActivity.class);
                        myIntent.putExtra("title", titleOne);
                        myIntent.putExtra("gallery_id", "1");
                        startActivity(myIntent);
                        StartAppAd.showAd(MainActivity.this);
                    }
                } catch (Exception e){
                    // Any exception in the block above leads to the same direct navigation, so a
                    // failing ad call never blocks the user from the gallery.
                    Intent myIntent = new Intent(MainActivity.this, GalleryActivity.class);
                    myIntent.putExtra("title", titleOne);
                    myIntent.putExtra("gallery_id", "1");
                    startActivity(myIntent);
                    StartAppAd.showAd(MainActivity.this);
                }
            }
        });

        buttonTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    interstitialAd.setAdListener(createAdListener(2));
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    } else {
                        Intent myIntent = new Intent(MainActivity.this, GalleryActivity.class);
                        myIntent.putExtra("title", titleTwo);
                        myIntent.putExtra("gallery_id", "2");
                        startActivity(myIntent);
                        StartAppAd.showAd(MainActivity.this);
                    }
                } catch (Exception e){
                    Intent myIntent = new Intent(MainActivity.this, GalleryActivity.class);
                    myIntent.putExtra("title", titleTwo);
                    myIntent.putExtra("gallery_id", "2");
                    startActivity(myIntent);
                    StartAppAd.showAd(MainActivity.this);
                }
            }
        });

        buttonThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    interstitialAd.setAdListener(createAdListener(3));
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    } else {
                        Intent myIntent = new Intent(MainActivity.this, GalleryActivity.class);
                        myIntent.putExtra("title", titleThree);
                        myIntent.putExtra("gallery_id", "3");
                        startActivity(myIntent);
                        StartAppAd.showAd(MainActivity.this);
                    }
                } catch (Exception e){
                    Intent myIntent = new Intent(MainActivity.this, GalleryActivity.class);
                    myIntent.putExtra("title", titleThree);
                    myIntent.putExtra("gallery_id", "3");
                    startActivity(myIntent);
                    StartAppAd.showAd(MainActivity.this);
                }
            }
        });

        // Same flow as the gallery buttons, with section 4 leading to FavoriteActivity and no
        // extras.
        buttonFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    interstitialAd.setAdListener(createAdListener(4));
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    } else {
                        Intent myIntent = new Intent(MainActivity.this, FavoriteActivity.class);
                        startActivity(myIntent);
                        StartAppAd.showAd(MainActivity.this);
                    }
                } catch (Exception e){
                    Intent myIntent = new Intent(MainActivity.this, FavoriteActivity.class);
                    startActivity(myIntent);
                    StartAppAd.showAd(MainActivity.this);
                }
            }
        });

        // The card is only made visible after a native ad was loaded, and the null check covers a
        // click before that.
        nativeCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(nativeAd != null)
                    nativeAd.a(MainActivity.this);
            }
        });

        // Admob Native Ads
        adView = (NativeExpressAdView) findViewById(R.id.ad_view);
        // AdMob view starts visible and the StartApp card hidden; the two are swapped only when
        // the AdMob load fails and a StartApp ad arrives.
        adView.setVisibility(View.VISIBLE);
        nativeCard.setVisibility(View.GONE);
        // Video ads start muted.
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
        adView.setVideoOptions(videoOptions);
        videoController = adView.getVideoController();
        videoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                Log.d(TAG, "Video playback is finished");
                super.onVideoEnd();
            }
        });
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                // Hides the failed AdMob view and falls back to the StartApp native ad.
                adView.setVisibility(View.GONE);
                loadStartAppNativeAd();
            }
            @Override
            public void onAdLoaded() {
                // Made visible again on success, since an earlier failure may have hidden it.
                adView.setVisibility(View.VISIBLE);
                if (videoController.hasVideoContent()) {
                    Log.d(TAG, "Received an ad that contains a video asset.");
                } else {
                    Log.d(TAG, "Received an ad that does not contain a video asset.");
                }
            }
        });
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
        adView.loadAd(adRequest);

        // Admob interstitial
        interstitialAd = new InterstitialAd(this);
        String interstitialAdUnitID = getResources().getString(R.string.ads_unit_id_interstitial);
        interstitialAd.setAdUnitId(interstitialAdUnitID);
        // Initial listener used until the first button click replaces it through createAdListener;
        // until then a failed load simply requests again.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                AdRequest adRequest = new AdRequest.Builder().build();
                interstitialAd.loadAd(adRequest);
            }
        });
        // The first interstitial load starts here, so a click soon after launch may still find it
        // not loaded and take the direct path.
        AdRequest interstitialRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
        interstitialAd.loadAd(interstitialRequest);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_about) {
            // Default shown if the package lookup below fails.
            String version="1.0";
            try {
                version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            new AlertDialog.Builder(this)
                    .setIcon(android.R.drawable.ic_dialog_info)
                    .setTitle("About Application")
                    .setMessage(getResources().getString(R.string.app_name) + " version : " + version)
                    .setNegativeButton("Ok", null).show();
            return true;
        }else if(item.getItemId() == R.id.action_more_app){
            openPublisherPage();
            return true;
        }
        // Any other item gets the default handling.
        return super.onOptionsItemSelected(item);
    }
}
