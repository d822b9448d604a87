/*
 * Shows one of three galleries cut from the same list of pictures bundled in the "items" asset
 * folder, 14 entries per page, with native express ads and StartApp replacements for failed ad
 * slots. loadAssetItems builds the list with an ad view at every index that is a multiple of 7.
 * onCreate splits the list's pages into three equal runs and moves page to the run chosen by the
 * gallery_id extra. getPageItems hands out that run one page at a time, first to the ItemAdapter
 * and then on each load-more request after 2 seconds. Native ads load one after another from index
 * 0, failures are recorded, and showStartAppAds fills those failed slots the adapter already
 * holds.
 */
package com.dorvidex.bestdiypetblanket;

import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.startapp.android.publish.adsCommon.d_2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GalleryActivity extends AppCompatActivity {
    public ItemAdapter adapter;
    public RecyclerView recyclerView;
    /**
     * Every asset entry plus the ad views; both the page slicing and the ad chain index into it.
     */
    public List<Object> items;
    /**
     * Selects the gallery: "1", "2" or any other value, read from the intent.
     */
    public String galleryId = "";
    private int pageSize = 14;
    /**
     * Number of pages in this gallery's run, set in onCreate; it is 0 until then.
     */
    private int pageCount = 0;
    /**
     * Next page to hand out, counted over the whole list, so it starts inside this gallery's run.
     */
    private int page = 1;
    private List<Integer> failedPositions = new ArrayList<Integer>();
    private com.startapp.android.publish.ads.d.c startAppAdHelper = new com.startapp.android.publish.ads.d.c(GalleryActivity.this);
    private d_2 startAppBannerHelper = new d_2(GalleryActivity.this);
    private ArrayList<com.startapp.android.publish.ads.d.a> startAppAds = new ArrayList<>();
    /**
     * Pages handed out so far plus one; getPageItems stops once this exceeds pageCount.
     */
    int loadedPages = 1;
    int adRetryCount = 0;
    /**
     * Loads the ad slots in order: each finished load, whether it succeeded or failed, starts the
     * one 7 indices further on, so only one ad loads at a time. The chain ends at the first index
     * past the list or not holding an ad view, and failed indices are kept for showStartAppAds.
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
    /**
     * Hands out one page of up to 14 items and advances both counters, but only pageCount times;
     * after that it returns empty lists and page stays put. With 100 items and a gallery_id other
     * than "1" or "2" (pageCount 3, start page 7), successive calls give indices 84–97, then
     * 98–99, then an empty page, and then nothing more.
     */
    private List<Object> getPageItems(){
        List<Object> pageItems = new ArrayList<>();
        if (loadedPages <= pageCount) {
            int startIndex = (page-1)*pageSize;
            int endIndex = pageSize * page;
            for(int i=startIndex; i<endIndex; i++){
                if (i < items.size() ){
                    pageItems.add(items.get(i));
                }
            }
            page++;
            loadedPages ++;

        }
        return pageItems;
    }

    private void loadAssetItems(){

        items = new ArrayList<>();
        AssetManager assetManager = getAssets();

        try {
            // Names of the files in the "items" asset folder; each becomes a CollectionItem whose
            // path is that name.
            String[] imgs = assetManager.list("items");
            for (int i = 0; i < imgs.length; i++) {
                CollectionItem item = new CollectionItem();
                item.setPath(imgs[i]);
                items.add(item);
                // Inserting at i, before the entry just added, puts ads at 0, 7, 14… for as long
                // as the growing list keeps pace with i.
                if (i % 7 == 0) {

                    NativeExpressAdView adView = new NativeExpressAdView(this);
                    items.add(i, adView);
                }
            }
            // The first loop can leave multiples of 7 near the tail holding entries, and this pass
            // fills them. It checks the size on every step, so it also reaches slots pushed along
            // by its own insertions. With 13 files the first loop gives 15 items with ads at 0 and
            // 7; this pass adds one at 14, ending at 16 items.
            for (int i = 0; i < items.size(); i++) {
                if (i % 7 == 0) {
                    if (!(items.get(i) instanceof NativeExpressAdView)) {
                        NativeExpressAdView adView = new NativeExpressAdView(this);
                        items.add(i, adView);
                    }
                }
            }

        } catch (IOException e) {
            // If listing fails, items stays empty, pageCount becomes 0, and getPageItems never
            // hands out a page.
            e.printStackTrace();
        }
    }
    private void configureAdSizes() {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    float scale = getResources().getDisplayMetrics().density;
                    // After loadAssetItems every multiple-of-7 index holds an ad view, so stepping
                    // by 7 visits every slot.
                    for (int i = 0; i < items.size(); i = i + 7) {
                        Object item = items.get(i);
                        if (item instanceof NativeExpressAdView) {
                            final NativeExpressAdView adView = (NativeExpressAdView) items.get(i);

                            final CardView cardView = (CardView) findViewById(R.id.id_card_view);
                            final int adWidth = cardView.getWidth() - cardView.getPaddingLeft()
                                    - cardView.getPaddingRight();

                            // Width is converted from pixels to dp: a card 720 px wide with 16 px
                            // padding on each side at density 2.0 gives 688 / 2 = 344 dp.
                            AdSize adSize = new AdSize( (int) (adWidth / scale), 320);

                            adView.setAdSize(adSize);
                            adView.setAdUnitId(getResources().getString(R.string.ads_unit_id_native));
                            adView.setVisibility(View.GONE);
                        }
                    }
                    // Index 0 holds an ad view whenever the list is not empty, so the chain starts
                    // there.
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
                // slots the adapter holds are filled.
                startAppAds = startAppAdHelper.h();
                showStartAppAds();
            }

            @Override
            public void b(com.startapp.android.publish.adsCommon.Ad ad) {
                // Retries only while fewer than 2 retries have been counted and some native slot
                // has failed; otherwise the failure is dropped.
                if (adRetryCount < 2 && failedPositions.size() > 0){
                    Toast.makeText(GalleryActivity.this, "Gallery - "+ad.getErrorMessage(), Toast.LENGTH_LONG).show();
                    Log.e("MyApplication", "Gallery - "+ "Error while loading Ad");
                    loadStartAppAds();
                    adRetryCount++;
                }
            }
        };

        startAppAdHelper.a(adsPrefs,startAppListener);
    }
    public void showStartAppAds(){


        if (startAppAds.size() > 0) {

            try {
                // failedPositions index the whole list; the adapter holds this section's pages,
                // so each failed ad view is looked up there (-1 while its page is not loaded).
                for (int position : failedPositions) {
                    int index = adapter.items.indexOf(items.get(position));
                    if (index >= 0) {
                        adapter.replaceWithRandomAd(index, startAppAds);
                    }
                }
            } catch (Exception ex) {

            }
        }

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        // gallery_id must be present, because a switch on a null String throws
        // NullPointerException.
        galleryId = intent.getStringExtra("gallery_id");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
       }

        recyclerView = (RecyclerView) findViewById(R.id.recyclerview_item);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // loadAssetItems must come first, because both the posted sizing and the pageCount lines
        // read items.
        loadAssetItems();
        configureAdSizes();

        // Pages of the whole list, then each gallery's share of them, both rounded up so that
        // every entry falls in one gallery. Example: 100 items give 8 pages and 3 pages a gallery,
        // so gallery "2" starts at page 4 and any other id starts at page 7.
        pageCount = (int) Math.ceil(items.size() / (double) pageSize);
        pageCount = (int) Math.ceil(pageCount / 3.0);

        // page starts at 1, so "1" keeps it at 1, "2" skips one run of pages and any other id
        // skips two.
        switch (galleryId) {
            case "1" :
                page = 1;
                break;
            case "2"  :
                page = page + pageCount;
                break;
            default:
                page = page + (pageCount * 2);
                break;
        }

        // The first page of this gallery's run; later pages come through load more.
        List<Object> loadItems = getPageItems();

        adapter = new ItemAdapter(loadItems, recyclerView);
        adapter.setLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                adapter.showLoadingFooter();
                // After 2000 ms the footer is removed and the next page of this run is appended.
                // Once the run is used up the page is empty; the failed slots are then checked
                // again.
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
        // Started after the adapter is set, since the success callback reads adapter.items.
        loadStartAppAds();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }




}
