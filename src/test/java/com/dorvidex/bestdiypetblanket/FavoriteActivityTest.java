/*
 * Robolectric tests of the favorites screen, each run on twenty favorites written to the default
 * shared preferences with the file name as both key and value. They check the ad-slot layout and
 * paging of the list, the delete-all confirmation, the help text, removal by long press and the
 * home arrow.
 */
package com.dorvidex.bestdiypetblanket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.google.android.gms.ads.NativeExpressAdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FavoriteActivityTest {
    private SharedPreferences preferences;

    @Before
    public void storeTwentyFavorites() {
        preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        SharedPreferences.Editor editor = preferences.edit();
        for (int i = 1; i <= 20; i++) {
            // %02d zero-pads the number, giving blanket_01.png through blanket_20.png, the same
            // form as the gallery's asset names.
            String name = String.format("blanket_%02d.png", i);
            editor.putString(name, name);
        }
        editor.apply();
    }

    private static AlertDialog chooseFromMenu(FavoriteActivity activity, int itemId) {
        shadowOf(activity).clickMenuItem(itemId);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void listsFavoritesWithAdSlotsInPagesOfFourteen() {
        FavoriteActivity activity = Robolectric.setupActivity(FavoriteActivity.class);
        assertEquals(activity.getString(R.string.tombol_favorite), activity.getSupportActionBar().getTitle());
        for (int i = 0; i < 14; i++) {
            // Positions 0 and 7 hold ad views and the rest hold favorites, so every seventh row
            // from the top is an ad slot.
            assertEquals(i % 7 == 0, activity.adapter.items.get(i) instanceof NativeExpressAdView);
        }

        GalleryActivityTest.scrollToTheEnd(activity.adapter.recyclerView);
        // The 23 rows are the twenty pictures plus three ad slots, with no null loading footer
        // left behind.
        assertEquals(23, activity.adapter.items.size());
        assertFalse(activity.adapter.items.contains(null));
    }

    @Test
    public void deleteAllAsksAndOnlyYesEmptiesTheFavorites() {
        FavoriteActivity activity = Robolectric.setupActivity(FavoriteActivity.class);

        // The negative button must leave all twenty entries. idleMainLooper runs anything the
        // click posted before the count is read.
        chooseFromMenu(activity, R.id.action_delete_all).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(20, preferences.getAll().size());

        chooseFromMenu(activity, R.id.action_delete_all).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(preferences.getAll().isEmpty());
        // Yes clears the preferences, and the rebuilt list has no rows at all, not even ad slots.
        assertTrue(activity.adapter.items.isEmpty());
    }

    @Test
    public void helpExplainsTheLongPress() {
        FavoriteActivity activity = Robolectric.setupActivity(FavoriteActivity.class);
        AlertDialog help = chooseFromMenu(activity, R.id.action_help);
        assertEquals("Long press picture to delete picture from favorite gallery",
                ((TextView) help.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void longPressRemovesJustThatPicture() {
        FavoriteActivity activity = Robolectric.setupActivity(FavoriteActivity.class);
        // Position 1 is the first picture, because position 0 is an ad slot. Its view holder
        // exists since setupActivity has laid the list out.
        ItemAdapter.ItemViewHolder row = (ItemAdapter.ItemViewHolder) activity.adapter.recyclerView.findViewHolderForAdapterPosition(1);
        String name = ((CollectionItem) activity.adapter.items.get(1)).getPath();

        // FavoriteAdapter's long-press listener removes the key named by the row's path and
        // rebuilds the list.
        row.itemView.performLongClick();

        assertFalse(preferences.contains(name));
        assertEquals(19, preferences.getAll().size());
        GalleryActivityTest.scrollToTheEnd(activity.adapter.recyclerView);
        // Nineteen pictures plus the same three ad slots give 22 rows once every page has loaded.
        assertEquals(22, activity.adapter.items.size());
    }

    @Test
    public void homeArrowClosesTheFavorites() {
        FavoriteActivity activity = Robolectric.setupActivity(FavoriteActivity.class);
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }
}
