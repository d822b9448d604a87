/*
 * Robolectric tests of the start screen, each on an activity freshly taken through setup. They
 * check the toolbar, background and button images, and the intents sent by the section and
 * favorites buttons. They also cover an interstitial that delays the gallery until it closes, the
 * about and more-apps items, the back confirmation and both ad paths of the native card. Some
 * tests overwrite activity fields by name before acting, so those field names are part of what the
 * tests rely on.
 */
package com.dorvidex.bestdiypetblanket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.ads.d.a;
import com.startapp.android.publish.ads.d.b;
import com.startapp.android.publish.ads.d.c;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(MainActivity.class);
    }

    @Test
    public void startShowsTitleBackgroundAndButtonImages() {
        assertEquals(activity.getString(R.string.app_name), ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        assertNotNull(activity.background.getBackground());
        for (ImageView button : new ImageView[]{activity.buttonOne, activity.buttonTwo, activity.buttonThree, activity.buttonFavorite}) {
            assertNotNull(button.getDrawable());
        }
    }

    @Test
    public void sectionButtonsOpenTheirGallery() {
        ImageView[] buttons = {activity.buttonOne, activity.buttonTwo, activity.buttonThree};
        int[] titles = {R.string.tombol_satu, R.string.tombol_dua, R.string.tombol_tiga};
        for (int i = 0; i < 3; i++) {
            buttons[i].performClick();
            // Buttons one to three open the gallery with gallery_id 1, 2 and 3 and the matching
            // tombol title strings.
            assertGalleryOpened(activity.getString(titles[i]), String.valueOf(i + 1));
        }
    }

    @Test
    public void favoritesButtonOpensFavorites() {
        activity.buttonFavorite.performClick();
        assertEquals(FavoriteActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loadedInterstitialIsShownAndTheSectionOpensWhenItCloses() {
        LoadedInterstitial interstitial = new LoadedInterstitial(activity);
        // The loaded interstitial is swapped in after setup, so the button click finds it ready.
        activity.interstitialAd = interstitial;

        activity.buttonTwo.performClick();
        assertTrue(interstitial.shown);
        // While the interstitial is up no activity starts. The gallery intent follows only
        // onAdClosed on the listener the activity registered.
        assertNull(shadowOf(activity).getNextStartedActivity());

        interstitial.listener.onAdClosed();
        assertGalleryOpened(activity.getString(R.string.tombol_dua), "2");
    }

    @Test
    public void aboutShowsNameAndManifestVersion() {
        shadowOf(activity).clickMenuItem(R.id.action_about);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The version part comes from the manifest's version name, 1.1 here.
        assertEquals(activity.getString(R.string.app_name) + " version : 1.1",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void moreAppsOpensTheStoreOrElseTheWebSearch() {
        // checkActivities(true) makes startActivity fail for intents that no activity resolves,
        // which lets the fallback order be tested.
        shadowOf(activity.getApplication()).checkActivities(true);
        Uri web = Uri.parse("http://play.google.com/store/search?q=pub:" + activity.getString(R.string.publisher_name));
        // With only the web URL handled, the market URI finds no activity and the web search opens
        // instead.
        registerHandler(web);
        shadowOf(activity).clickMenuItem(R.id.action_more_app);
        assertEquals(web, shadowOf(activity).getNextStartedActivity().getData());

        Uri store = Uri.parse("market://search?q=pub:" + activity.getString(R.string.publisher_name));
        // Once the market URI is handled too, the store search opens first.
        registerHandler(store);
        shadowOf(activity).clickMenuItem(R.id.action_more_app);
        assertEquals(store, shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void backAsksBeforeClosing() {
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Closing Application", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the work the click posted before isFinishing is read.
        ShadowLooper.idleMainLooper();
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failedAdMobAdFallsBackToStartAppAndShowsItsFailure() {
        // The first second on the clock lets the AdMob load fail, after which the banner and the
        // card are hidden.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.GONE, activity.adView.getVisibility());
        assertEquals(View.GONE, activity.nativeCard.getVisibility());

        // One more second lets the fallback load fail too, which shows a toast whose text begins
        // with the error prefix.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error while loading ads"));
    }

    @Test
    public void receivedStartAppAdFillsTheCardAndItsClickGoesToTheAd() {
        Bitmap icon = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        final a ad = new a("Cozy beds", "Soft and warm", 4.5f, "10,000 - 50,000", icon, icon, "http://ads.example/cozy");
        // Replaces the private adLoader after setup. The subclass's a adds the test ad to h() and
        // at once calls the listener's a with null.
        ReflectionHelpers.setField(activity, "adLoader", new c(activity) {
            @Override
            public void a(b preferences, com.startapp.android.publish.adsCommon.b.b listener) {
                h().add(ad);
                listener.a(null);
            }
        });
        // One second on the clock reaches the load, which now goes through the replaced loader.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        assertEquals(View.VISIBLE, activity.nativeCard.getVisibility());
        assertEquals("Cozy beds", activity.nativeTitle.getText().toString());
        assertEquals("Soft and warm", activity.nativeDescription.getText().toString());
        // "10,000 - 50,000" is shown as "(10,000)", the part before " - " in brackets.
        assertEquals("(10,000)", activity.nativeInstall.getText().toString());
        assertEquals(4.5f, activity.nativeRating.getRating(), 0.01f);
        assertNotNull(activity.nativeImage.getDrawable());

        activity.nativeCard.performClick();
        // A click on the card opens a view intent for the ad's URL.
        assertEquals(Uri.parse("http://ads.example/cozy"), shadowOf(activity).getNextStartedActivity().getData());
    }

    private void assertGalleryOpened(String title, String galleryId) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(title, intent.getStringExtra("title"));
        assertEquals(galleryId, intent.getStringExtra("gallery_id"));
    }

    private void registerHandler(Uri uri) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "store.example";
        info.activityInfo.name = "store.example.Search";
        // Makes the package manager resolve a view intent for exactly this URI, so that URI counts
        // as handled while checkActivities is on.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, uri), info);
    }

    /** An interstitial that the ad server has filled: show() displays it until the test closes it. */
    private static class LoadedInterstitial extends InterstitialAd {
        /**
         * Holds the listener the activity sets, so the test can call onAdClosed itself.
         */
        AdListener listener;
        boolean shown;

        LoadedInterstitial(MainActivity activity) {
            super(activity);
        }

        @Override
        public void setAdListener(AdListener adListener) {
            listener = adListener;
        }

        @Override
        public boolean isLoaded() {
            // Always reports loaded, so the activity takes the show path without any network.
            return true;
        }

        @Override
        public void show() {
            shown = true;
        }
    }
}
