/*
 * Robolectric tests of the picture preview screen, each started with the asset URL and file name
 * of one picture. They wait for the picture to load, drive a pinch through real motion events and
 * check the banner fallback. They also pick bottom navigation items to share, set as or favorite
 * the picture, checking the chooser intents and the saved files.
 */
package com.dorvidex.bestdiypetblanket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.design.widget.BottomNavigationView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.startapp.android.publish.ads.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ImagePreiviewActivityTest {

    /**
     * setup() takes the activity to the resumed state, so the load and the toast have already
     * started.
     */
    private static ImagePreiviewActivity preview(String fileName) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagePreiviewActivity.class)
                .putExtra("image_path", "file:///android_asset/items/" + fileName)
                .putExtra("file_name", fileName);
        return Robolectric.buildActivity(ImagePreiviewActivity.class, intent).setup().get();
    }

    /** Picasso decodes on its own threads and hands the result to the main thread. */
    private static Drawable loadedPicture(ImagePreiviewActivity activity) throws InterruptedException {
        // Polls up to 100 times, each time sleeping 20 ms on this thread and then running 20 ms of
        // main-looper work so a posted result gets delivered. The wait is about two seconds at
        // most, and it returns null if nothing arrived.
        for (int i = 0; i < 100 && activity.imageView.getDrawable() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        return activity.imageView.getDrawable();
    }

    private static void select(ImagePreiviewActivity activity, int itemId) {
        BottomNavigationView navigation = (BottomNavigationView) activity.findViewById(R.id.bottom_navigation);
        navigation.getMenu().performIdentifierAction(itemId, 0);
    }

    @Test
    public void pictureIsLoadedIntoTheZoomableView() throws Exception {
        ImagePreiviewActivity activity = preview("blanket_02.png");
        Drawable picture = loadedPicture(activity);
        // The width of 160 pixels is that of the blanket_02.png asset itself.
        assertEquals(160, ((BitmapDrawable) picture).getBitmap().getWidth());
        assertEquals("Pinch to zoom image", ShadowToast.getTextOfLatestToast());

        TouchImageView view = activity.imageView;
        long now = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] fingers = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        fingers[1].id = 1;
        // Two pointers at y 200 are centred on x 150, spread 100 apart and then moved to 200 and
        // 300. The span grows, so the scale factor exceeds 1 and scale rises above its minimum of
        // 1.
        view.dispatchTouchEvent(pinch(now, MotionEvent.ACTION_DOWN, 1, fingers, 100));
        // The pointer index goes in the action's upper bits: ACTION_POINTER_DOWN with index 1
        // shifted by ACTION_POINTER_INDEX_SHIFT marks the second finger going down.
        view.dispatchTouchEvent(pinch(now, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, fingers, 100));
        view.dispatchTouchEvent(pinch(now + 50, MotionEvent.ACTION_MOVE, 2, fingers, 200));
        view.dispatchTouchEvent(pinch(now + 100, MotionEvent.ACTION_MOVE, 2, fingers, 300));
        assertTrue(String.valueOf(view.scale), view.scale > 1f);
    }

    private static MotionEvent pinch(long time, int action, int count, MotionEvent.PointerProperties[] fingers, float spread) {
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        // Places the two fingers spread pixels apart around x 150, so a spread of 100 gives x 100
        // and x 200.
        coords[0].x = 150 - spread / 2;
        coords[1].x = 150 + spread / 2;
        coords[0].y = coords[1].y = 200;
        // x and y precision are 1 and every other field is 0. The pointer ids come from fingers, 0
        // and 1.
        return MotionEvent.obtain(time, time, action, count, fingers, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void missingPictureShowsTheErrorImage() throws Exception {
        ImagePreiviewActivity activity = preview("missing.png");
        // A missing asset makes the loader put the error drawable into the view, and the shadow
        // tells which resource it was made from.
        assertEquals(R.drawable.ic_error, shadowOf(loadedPicture(activity)).getCreatedFromResId());
    }

    @Test
    public void failedBannerIsReplacedByTheStartAppBanner() {
        ImagePreiviewActivity activity = preview("blanket_02.png");
        // One second lets the banner's load fail. The activity then hides it and appends a Banner
        // as the last child of second_layout.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        assertEquals(View.GONE, activity.adView.getVisibility());
        RelativeLayout layout = (RelativeLayout) activity.findViewById(R.id.second_layout);
        assertTrue(layout.getChildAt(layout.getChildCount() - 1) instanceof Banner);
    }

    @Test
    public void shareSavesTheShownPictureAndOpensTheChooser() {
        ImagePreiviewActivity activity = preview("blanket_02.png");
        select(activity, R.id.action_share);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "shae/1.jpg");
        assertEquals(Uri.fromFile(saved), share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(saved.length() > 0);
    }

    @Test
    public void setAsSavesTheShownPictureAndOpensTheChooser() {
        ImagePreiviewActivity activity = preview("blanket_02.png");
        select(activity, R.id.action_wallpaper);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals("Set as:", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // The path comes from the attach intent's data URI. Only its folder and .jpg ending are
        // fixed, so the file name itself is not checked.
        File saved = new File(attach.getData().getPath());
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "share"), saved.getParentFile());
        assertTrue(saved.getName().endsWith(".jpg"));
        assertTrue(saved.length() > 0);
    }

    @Test
    @Config(qualifiers = "ja")
    public void setAsSavesInTheShareFolderWhenTheLocaleWritesDatesWithSlashes() {
        ImagePreiviewActivity activity = preview("blanket_02.png");
        select(activity, R.id.action_wallpaper);

        Intent attach = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        File saved = new File(attach.getData().getPath());
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "share"), saved.getParentFile());
        assertTrue(saved.length() > 0);
    }

    @Test
    public void favoriteStoresTheFileName() {
        ImagePreiviewActivity activity = preview("blanket_02.png");
        select(activity, R.id.action_favorite);

        // The favorite is stored with the file name as key and the same name as value, the form
        // the favorites tests write.
        assertEquals("blanket_02.png", PreferenceManager.getDefaultSharedPreferences(activity).getString("blanket_02.png", null));
        assertEquals("Successfully added to favorites", ShadowToast.getTextOfLatestToast());
    }
}
