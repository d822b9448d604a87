/*
 * Robolectric tests of the picture gallery, started through an intent carrying a title and a
 * gallery_id of 1, 2 or 3. They cover the ad slot on every seventh row, paging behind a null
 * footer row, the split of the asset pictures over the sections, ads filling ad slots, opening the
 * preview and the home arrow. scrollToTheEnd and assertPreviewOf are shared with other test
 * classes.
 */
package com.dorvidex.bestdiypetblanket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;

import com.google.android.gms.ads.NativeExpressAdView;
import com.startapp.android.publish.ads.d.a;
import com.startapp.android.publish.ads.d.b;
import com.startapp.android.publish.ads.d.c;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {

    /**
     * Builds the activity but does not start it, so a test can swap fields on controller.get()
     * before setup() runs onCreate.
     */
    private static ActivityController<GalleryActivity> gallery(String galleryId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GalleryActivity.class)
                .putExtra("title", "Section " + galleryId)
                .putExtra("gallery_id", galleryId);
        return Robolectric.buildActivity(GalleryActivity.class, intent);
    }

    private static List<String> pictures(List<Object> items) {
        List<String> paths = new ArrayList<>();
        for (Object item : items) {
            if (item instanceof CollectionItem) {
                paths.add(((CollectionItem) item).getPath());
            }
        }
        return paths;
    }

    @Test
    public void firstPageHasAnAdSlotEverySevenRowsAndTheNextPageLoadsBehindAFooter() throws Exception {
        GalleryActivity activity = gallery("1").setup().get();
        List<Object> rows = activity.adapter.items;

        assertEquals("Section 1", activity.getSupportActionBar().getTitle());
        for (int i = 0; i < 14; i++) {
            assertEquals(i % 7 == 0, rows.get(i) instanceof NativeExpressAdView);
        }
        assertEquals("blanket_01.png", ((CollectionItem) rows.get(1)).getPath());
        // The first page is 14 rows: ad slots at 0 and 7, plus twelve pictures.
        assertEquals(14, rows.size());

        // Scrolling to the last row and then letting the main looper run appends one null row, the
        // loading footer, at position 14.
        activity.recyclerView.scrollToPosition(13);
        ShadowLooper.idleMainLooper();
        assertEquals(15, rows.size());
        assertNull(rows.get(14));

        // Advancing the clock by two seconds runs the delayed load. It replaces the footer with
        // the next 14 rows, so 15 rows become 14 + 14 = 28.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(28, rows.size());
        assertFalse(rows.contains(null));
    }

    @Test
    public void theThreeSectionsShareThePicturesWithoutOverlap() throws Exception {
        List<String> all = new ArrayList<>();
        for (String id : new String[]{"1", "2", "3"}) {
            GalleryActivity activity = gallery(id).setup().get();
            // Three scroll-and-wait rounds load further pages, and the test relies on that being
            // enough to reach the end of every section.
            for (int i = 0; i < 3; i++) {
                scrollToTheEnd(activity.recyclerView);
            }
            List<String> section = pictures(activity.adapter.items);
            assertFalse(id, section.isEmpty());
            all.addAll(section);
        }
        List<String> assets = Arrays.asList(RuntimeEnvironment.getApplication().getAssets().list("items"));
        // Sections 1, 2 and 3 joined in order must equal the items asset listing exactly, so each
        // picture appears once and in the listed order.
        assertEquals(assets, all);
    }

    @Test
    public void failedAdSlotsAreReplacedByStartAppAdsOnceSomeArrive() {
        ActivityController<GalleryActivity> controller = gallery("1");
        Bitmap icon = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        final a ad = new a("Cozy beds", "Soft and warm", 4f, "10,000 - 50,000", icon, icon, "http://ads.example/cozy");
        // Swaps in this subclass for the private startAppAdHelper before setup. Its override of a
        // puts the test ad into h() and calls the listener's a with null right away.
        ReflectionHelpers.setField(controller.get(), "startAppAdHelper", new c(controller.get()) {
            @Override
            public void a(b preferences, com.startapp.android.publish.adsCommon.b.b listener) {
                h().add(ad);
                listener.a(null);
            }
        });
        GalleryActivity activity = controller.setup().get();

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        scrollToTheEnd(activity.recyclerView);
        for (int position : new int[]{0, 7, 14}) {
            // This is an identity check: the slots at 0, 7 and 14 each hold the very ad object the
            // helper got, so one ad can fill several slots.
            assertTrue(String.valueOf(position), activity.adapter.items.get(position) == ad);
        }
        activity.recyclerView.scrollToPosition(0);
        ShadowLooper.idleMainLooper();
        ItemAdapter.StartAppAdViewHolder row = (ItemAdapter.StartAppAdViewHolder) activity.recyclerView.findViewHolderForAdapterPosition(0);
        assertEquals("Cozy beds", row.title.getText().toString());
        // The install text keeps only the part before " - " and wraps it in brackets, so "10,000 -
        // 50,000" becomes "(10,000)".
        assertEquals("(10,000)", row.install.getText().toString());
    }

    @Test
    public void pictureRowAndItsPreviewButtonOpenThePreview() {
        GalleryActivity activity = gallery("1").setup().get();
        ItemAdapter.ItemViewHolder row = (ItemAdapter.ItemViewHolder) activity.recyclerView.findViewHolderForAdapterPosition(1);

        // The whole row and its preview button each open the preview of the same picture. Each
        // click is checked against the next started intent in turn.
        row.itemView.performClick();
        assertPreviewOf(activity, "blanket_01.png");
        row.previewButton.performClick();
        assertPreviewOf(activity, "blanket_01.png");
    }

    @Test
    public void homeArrowClosesTheGallery() {
        GalleryActivity activity = gallery("2").setup().get();
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    /** Scrolls to the last row, as a user does for more, and waits out the loading footer. */
    static void scrollToTheEnd(RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        ShadowLooper.idleMainLooper();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    static void assertPreviewOf(android.app.Activity activity, String fileName) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImagePreiviewActivity.class.getName(), intent.getComponent().getClassName());
        // The preview receives an asset URL built from the file name, plus the bare name, which is
        // the key favorites are stored under.
        assertEquals("file:///android_asset/items/" + fileName, intent.getStringExtra("image_path"));
        assertEquals(fileName, intent.getStringExtra("file_name"));
    }
}
