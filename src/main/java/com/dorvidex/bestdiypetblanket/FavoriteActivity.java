/*
 * Lists the pictures saved as favorites, 14 entries per page, with native express ads mixed in and
 * StartApp ads swapped into slots whose ad failed to load. loadFavorites reads every entry of the
 * default SharedPreferences into items, with an ad view at each seventh index. initAdapter hands
 * the first page to a FavoriteAdapter and appends later pages after a 2-second delay whenever the
 * adapter asks for more. Ad slots load one after another down the list and record failures in
 * failedPositions; showStartAppAds fills those slots once StartApp ads have arrived. Deleting all
 * favorites clears the preferences and rebuilds the list from scratch.
 */
package com.dorvidex.bestdiypetblanket;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FavoriteActivity extends AppCompatActivity {

    /**
     * The whole list of favorites and ad views; the adapter only receives it page by page.
     */
    private List<Object> items;
    public FavoriteAdapter adapter;
    /**
     * Next page getPageItems will return, counted from 1; each call moves it on by one.
     */
    public int page = 1;
    /**
     * 14 is twice the ad spacing of 7, so a full page spans two ad intervals.
     */
    private int pageSize = 14;
    private RecyclerView recyclerView;
    /**
     * Indices into items of ad views whose load failed; these are the slots showStartAppAds tries
     * to fill.
     */
    private List<Integer> failedPositions = new ArrayList<>();
    private com.startapp.android.publish.ads.d.c startAppAdHelper = new com.startapp.android.publish.ads.d.c(FavoriteActivity.this);
    private ArrayList<com.startapp.android.publish.ads.d.a> startAppAds = new ArrayList<>();
    /**
     * Counts retries made from the StartApp failure callback, which stops retrying at 2.
     */
    int adRetryCount = 0;
    /**
     * Loads the ad at position, and only when that load ends, whether it succeeded or failed,
     * moves on to position + 7. The ad slots, placed every 7 indices, therefore load one at a time
     * starting from 0. The chain stops at the first position past the end of the list or not
     * holding an ad view. It relies on configureAdSizes having set each ad's size and unit id,
     * which the ads library requires before loadAd.
     */
    private void loadNativeAd(final int position) {

        if (position < items.size()) {
            Object item = items.get(position);
            if (item instanceof NativeExpressAdView) {
                final NativeExpressAdView adView = (NativeExpressAdView) item;

                // Set an AdListener on the NativeExpressAdView to wait for the previous
                // Native Express ad to finish loading before loading the next ad in the items list.
                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        // Slots were hidden in configureAdSizes; only an ad that has loaded is
                        // shown.
                        adView.setVisibility(View.VISIBLE);
                        // The previous Native Express ad loaded successfully, call this method again to
                        // load the next ad in the items list.
                        loadNativeAd(position + 7);

                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        // The previous Native Express ad failed to load. Call this method again to load
                        // the next ad in the items list.
                        Log.e("MainActivity", "The previous Native Express ad failed to load. Attempting to"
                                + " load the next Native Express ad in the items list.");
                        loadNativeAd(position + 7);
                        failedPositions.add(position);
                    }
                });

                // Load the Native Express ad.
                adView.loadAd(new AdRequest.Builder().build());
            }
        }
    }
    private void configureAdSizes() {
        // Posted to recyclerView, the sizing runs later on the main thread rather than inside
        // initAdapter.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                float scale = getResources().getDisplayMetrics().density;
                for (int i = 0; i < items.size(); i = i + 7) {
                    Object item = items.get(i);
                    if (item instanceof NativeExpressAdView) {
                        final NativeExpressAdView adView = (NativeExpressAdView) items.get(i);

                        final CardView cardView = (CardView) findViewById(R.id.id_card_view);
                        final int adWidth = cardView.getWidth() - cardView.getPaddingLeft()
                                - cardView.getPaddingRight();

                        // Density turns pixels into dp. For example, a card 1080 px wide with 24
                        // px padding on each side at density 3.0 gives 1032 / 3 = 344 dp, so each
                        // ad is 344 × 320 dp.
                        AdSize adSize = new AdSize( (int) (adWidth / scale), 320);

                        adView.setAdSize(adSize);
                        adView.setAdUnitId(getResources().getString(R.string.ads_unit_id_native));
                        // GONE takes no layout space, so a slot stays invisible until its ad loads
                        // or it is replaced.
                        adView.setVisibility(View.GONE);
                    }
                }
                // Starts the load chain only after every slot has been sized.
                loadNativeAd(0);
            }
        });
    }

    /**
     * Load StartApp Ad
     */
    private void loadStartAppAds() {

        com.startapp.android.publish.ads.d.b adsPrefs = new com.startapp.android.publish.ads.d.b()
                .a(3)
                .a(true)
                .b(1);

        com.startapp.android.publish.adsCommon.b.b startAppListener = new com.startapp.android.publish.adsCommon.b.b() {
            @Override
            public void a(com.startapp.android.publish.adsCommon.Ad ad) {
                // Whenever a is called, the ad list is taken again from the helper and the failed
                // slots are filled from it.
                startAppAds = startAppAdHelper.h();
                showStartAppAds();
            }

            @Override
            public void b(com.startapp.android.publish.adsCommon.Ad ad) {
                // Retries only while fewer than 2 retries have been counted and at least one
                // native slot has failed. With no failed slot nothing needs a StartApp ad, so the
                // failure is dropped without a message.
                if (adRetryCount < 2 && failedPositions.size() > 0){
                    Toast.makeText(FavoriteActivity.this, "Favorite- "+ad.getErrorMessage(), Toast.LENGTH_LONG).show();
                    Log.e("MyApplication", "Favorite - "+ "Error while loading Ad");
                    loadStartAppAds();
                    adRetryCount++;
                }
            }
        };

        startAppAdHelper.a(adsPrefs,startAppListener);
    }
    public void initAdapter(){
        // Resetting page makes getPageItems start again at indices 0–13.
        page = 1;
        loadFavorites();
        // Must follow loadFavorites, because the posted sizing walks the newly built items list.
        configureAdSizes();
        // This local list holds only the first page; the field items keeps everything.
        List<Object> items = getPageItems();
        adapter = new FavoriteAdapter(items, recyclerView, this);
        adapter.setLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                adapter.showLoadingFooter();
                // After 2000 ms the loading footer is taken out before the next page is appended,
                // and then the failed slots are checked again against the grown adapter list.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //add items one by one
                        List<Object> pageItems = getPageItems();
                        adapter.removeLoadingFooter();
                        for (Object item : pageItems) {
                            adapter.addItem(item);
                        }
                        adapter.resetLoading();
                        showStartAppAds();
                    }
                }, 2000);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * Returns items from (page-1)*14 up to page*14, skipping indices past the end, and always
     * advances page. With 20 items, page 1 gives indices 0–13, page 2 gives 14–19, and every later
     * call returns an empty list.
     */
    public List<Object> getPageItems(){
        List<Object> pageItems = new ArrayList<>();
        int startIndex = (page-1)*pageSize;
        int endIndex = pageSize * page;
        for(int i=startIndex; i<endIndex; i++){
            if (items.size()-1>=i){
                pageItems.add(items.get(i));
            }
        }
        page++;
        return pageItems;
    }
    public void loadFavorites() {
        items = new ArrayList<>();
        CollectionItem collectionItem;

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Every stored value becomes a favorite, with its toString used as the picture path. With
        // no entries the list stays empty and no ad view is added; 10 entries give 12 items with
        // ads at 0 and 7.
        Map<String, ?> keys = sharedPreferences.getAll();
        int entryIndex = 0;
        for (Map.Entry<String, ?> entry : keys.entrySet()) {
            collectionItem = new CollectionItem();
            collectionItem.setPath(entry.getValue().toString());
            items.add(collectionItem);
            // Inserting at entryIndex, before the just-added item, puts an ad at index 0, then one
            // after each further 7 entries. Preference order is the map's iteration order.
            if (entryIndex % 7 == 0) {

                NativeExpressAdView adView = new NativeExpressAdView(this);
                items.add(entryIndex, adView);
            }
            entryIndex++;
        }
    }

    /**
     * Show StartApp Ad
     */
    public void showStartAppAds(){


        // Does nothing until StartApp ads have been received; the call after each appended page
        // tries again.
        if (startAppAds.size() > 0) {

            try {
                // Each failed position is used as an adapter position as it stands, and only
                // positions still holding a native ad view are replaced. Any exception ends the
                // pass without a message.
                for (int position : failedPositions) {
                    if (adapter.items.get(position) instanceof NativeExpressAdView) {
                        adapter.replaceWithRandomAd(position, startAppAds);
                    }
                }
            } catch (Exception ex) {

            }
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.tombol_favorite));
        setSupportActionBar(toolbar);

        // getSupportActionBar() is called up to three times; the null check guards only the first call.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // The recycler view needs its layout manager before initAdapter sets the adapter and posts
        // the ad sizing on it.
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview_item);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        initAdapter();
        // Started after initAdapter, so the adapter exists when the success callback runs
        // showStartAppAds.
        loadStartAppAds();

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_favorite, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The up button closes this screen; the call still falls through to the superclass.
        if (id == android.R.id.home) {
            finish();
        } else {

            if (id == R.id.action_delete_all) {


                new AlertDialog.Builder(this)
                        .setTitle("Delete all picture")
                        .setMessage("Are you sure you want to delete all pictures?")
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(FavoriteActivity.this);
                                // clear() removes every key in the default preferences, not only
                                // those written as favorites; initAdapter then rebuilds from the
                                // now empty store.
                                preferences.edit().clear().apply();
                                initAdapter();
                            }})
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                //close
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
                return true;
            }

            if (id == R.id.action_help) {
                new AlertDialog.Builder(this)
                        .setTitle("Help")
                        .setMessage("Long press picture to delete picture from favorite gallery")
                        .setIcon(android.R.drawable.ic_dialog_info)
                        .show();
                return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }
}
