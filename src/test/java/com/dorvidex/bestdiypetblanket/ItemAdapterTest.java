/*
 * One Robolectric test of the boolean results of ItemAdapter's insertItem and replaceWithRandomAd,
 * on a list that starts with two ad views.
 */
package com.dorvidex.bestdiypetblanket;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.google.android.gms.ads.NativeExpressAdView;
import com.startapp.android.publish.ads.d.a;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ItemAdapterTest {

    @Test
    public void insertAndReplaceTellWhetherTheyChangedTheList() {
        Application context = RuntimeEnvironment.getApplication();
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        List<Object> items = new ArrayList<Object>(Arrays.asList(new NativeExpressAdView(context), new NativeExpressAdView(context)));
        ItemAdapter adapter = new ItemAdapter(items, recyclerView);

        // Index 1 lies inside the two-row list, so the insert succeeds. Index 9 is past the end
        // and yields false rather than an exception.
        assertTrue(adapter.insertItem(1, new CollectionItem()));
        assertFalse(adapter.insertItem(9, new CollectionItem()));

        a ad = new a("Cozy beds", "Soft and warm", 4f, "10,000", null, null, "http://ads.example/cozy");
        ArrayList<a> ads = new ArrayList<>(Arrays.asList(ad));
        // After the insert the list is ad view, picture, ad view. Index 1 holds a picture and
        // index 2 an ad view, yet only index 0 is replaced, and it ends up holding the single ad.
        assertFalse(adapter.replaceWithRandomAd(1, ads));
        assertFalse(adapter.replaceWithRandomAd(2, ads));
        assertTrue(adapter.replaceWithRandomAd(0, ads));
        assertSame(ad, items.get(0));
    }
}
