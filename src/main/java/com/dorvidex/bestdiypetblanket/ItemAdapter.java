/*
 * Feeds a RecyclerView from one shared list that mixes collection images, two kinds of ad objects
 * and null loading footers, picking each row's view type from the element's runtime class. Add,
 * insert and remove calls change the list in place and notify the adapter so the view stays in
 * step. The constructor's scroll listener asks the OnLoadMoreListener for more rows near the end,
 * then sets a loading flag that the caller must clear with resetLoading. Tapping an image row or
 * its preview button opens ImagePreiviewActivity with that image's asset URL and file name.
 */
package com.dorvidex.bestdiypetblanket;

import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.google.android.gms.ads.NativeExpressAdView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * The constructor's caller passes this list by reference. Elements are CollectionItem,
     * NativeExpressAdView, the third-party ad type, or null for the loading footer.
     */
    public List<Object> items;
    public RecyclerView recyclerView;
    private OnLoadMoreListener loadMoreListener;
    /**
     * Set after a load-more request and cleared only by resetLoading; while true, scrolling
     * triggers no further request.
     */
    private boolean loading = false;
    /**
     * Load more is requested when the last visible position is within this many rows of the end.
     */
    private int visibleThreshold = 5;

    private int lastVisibleItem;

    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        public ImageView image;
        public TextView label;
        public Button previewButton;

        public ItemViewHolder(final View itemView) {
            super(itemView);
            image=(ImageView)itemView.findViewById(R.id.image);
            label=(TextView)itemView.findViewById(R.id.no);
            previewButton = (Button) itemView.findViewById(R.id.preview);

            previewButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(itemView.getContext(), ImagePreiviewActivity.class);
                    // getAdapterPosition is read at click time, so a row that later inserts or
                    // removals have shifted still resolves to its current item.
                    CollectionItem item = (CollectionItem) items.get(getAdapterPosition());
                    // image_path is a file URL under the assets items folder, while file_name
                    // carries only the bare path.
                    intent.putExtra("image_path", "file:///android_asset/items/" + item.getPath());
                    intent.putExtra("file_name",item.getPath());
                    itemView.getContext().startActivity(intent);
                }
            } );
            // The holder itself handles taps anywhere on the row outside the preview button.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(itemView.getContext(), ImagePreiviewActivity.class);
            CollectionItem item = (CollectionItem) items.get(getAdapterPosition());
            intent.putExtra("image_path", "file:///android_asset/items/" + item.getPath());
            intent.putExtra("file_name",item.getPath());
            itemView.getContext().startActivity(intent);
        }
    }

    /**
     * An empty shell; onBindViewHolder places the ad view inside its itemView on each bind.
     */
    public class NativeAdViewHolder extends RecyclerView.ViewHolder {
        public NativeAdViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Keeps the ad bound at this position so a tap can hand it the context.
     */
    public class StartAppAdViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public com.startapp.android.publish.ads.d.a ad;

        ImageView image, secondaryImage;
        TextView title, description, install;
        RatingBar rating;
        CardView layout;


        public StartAppAdViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.startAppNativeImage);
            secondaryImage = (ImageView) itemView.findViewById(R.id.startAppNativeSecondaryImage);
            title = (TextView) itemView.findViewById(R.id.startAppNativeTitle);
            description = (TextView) itemView.findViewById(R.id.startAppNativeDescription);
            install = (TextView) itemView.findViewById(R.id.startAppNativeInstall);
            rating = (RatingBar) itemView.findViewById(R.id.startAppNativeRating);
            layout = (CardView) itemView.findViewById(R.id.startAppNativeLayout);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // A tap before any ad has been bound does nothing.
            if(ad!=null) {
                ad.a(itemView.getContext());
            }

        }
    }

    public class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar1);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // null maps to 2 (loading footer), NativeExpressAdView to 1, the third-party ad type to 3,
        // and anything else to 0 (image row). onCreateViewHolder must use the same numbers.
        return items.get(position) == null ? 2 : items.get(position) instanceof NativeExpressAdView ? 1 : items.get(position) instanceof com.startapp.android.publish.ads.d.a ? 3 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View view;

        switch (viewType) {
            case 1:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.native_express_ad_container, parent, false);
                viewHolder = new NativeAdViewHolder(view);
                break;
            case 2:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false);
                viewHolder = new LoadingViewHolder(view);
                break;
            case 3:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_startapp_native, parent, false);
                viewHolder = new StartAppAdViewHolder(view);
                break;
            // Type 0, and any type not listed above, gets the image row layout.
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item, parent, false);
                viewHolder = new ItemViewHolder(view);
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Dispatches on holder class rather than view type, so it relies on onCreateViewHolder
        // pairing each type with its holder.
        if(holder instanceof NativeAdViewHolder) {
            NativeAdViewHolder nativeAdViewHolder = (NativeAdViewHolder) holder;
            NativeExpressAdView nativeExpressAdView = (NativeExpressAdView) items.get(position);
            ViewGroup adCardView = (ViewGroup) nativeAdViewHolder.itemView;
            // Clears whatever ad this recycled container showed before.
            adCardView.removeAllViews();
            // A view can have only one parent, so the ad is detached from any earlier container
            // before being added here. Otherwise addView throws IllegalStateException.
            if (nativeExpressAdView.getParent() != null) {
                ((ViewGroup) nativeExpressAdView.getParent()).removeView(nativeExpressAdView);
            }
            adCardView.addView(nativeExpressAdView);
        } else if (holder instanceof LoadingViewHolder) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            loadingViewHolder.progressBar.setIndeterminate(true);
        } else if(holder instanceof StartAppAdViewHolder) {

            // Any exception in these steps is only logged. The card's visibility is then left
            // unchanged and the row may keep a recycled holder's old content.
            try{

                StartAppAdViewHolder startAppAdViewHolder = (StartAppAdViewHolder) holder;

                startAppAdViewHolder.ad = (com.startapp.android.publish.ads.d.a) items.get(position);

                startAppAdViewHolder.ad.b(recyclerView.getContext());

                startAppAdViewHolder.image.setImageBitmap(startAppAdViewHolder.ad.g());
                startAppAdViewHolder.secondaryImage.setImageBitmap(startAppAdViewHolder.ad.h());
                startAppAdViewHolder.title.setText(startAppAdViewHolder.ad.b());
                startAppAdViewHolder.description.setText(startAppAdViewHolder.ad.c());
                startAppAdViewHolder.rating.setRating(startAppAdViewHolder.ad.d());

                String install = startAppAdViewHolder.ad.i();
                // Keeps the text before the first hyphen, trimmed and bracketed. For example, "12
                // - 34" splits to "12 " and shows as "(12)".
                String installArray[] = install.split("-");
                String installCorrected = installArray[0];

                startAppAdViewHolder.install.setText("("+installCorrected.trim()+")");

                // Reached only when every step above succeeded.
                startAppAdViewHolder.layout.setVisibility(View.VISIBLE);

            } catch (Exception e) {
                Log.d("ItemAdapter", "Adapter - error start app native ads");
            }


        } else {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;

            CollectionItem targetItem = (CollectionItem)items.get(position);

            String url = "file:///android_asset/items/" + targetItem.getPath();
            // position is the 0-based adapter position, which also counts ad and footer rows. The
            // first row reads 0, and numbers skip over ads.
            itemViewHolder.label.setText("Collection Number : "+ position);

            // Picasso loads the asset URL asynchronously into the image view and shows ic_error if
            // the load fails.
            Picasso
                    .with(holder.itemView.getContext())
                    .load(url)
                    .error(R.drawable.ic_error)
                    .into(itemViewHolder.image);
        }
    }


    public ItemAdapter(List<Object> items, RecyclerView recyclerView) {
        this.items = items;
        this.recyclerView = recyclerView;
        // The listener casts the layout manager on every scroll, so the RecyclerView needs a
        // LinearLayoutManager by then.
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // Fires once the last visible row is within visibleThreshold rows of the list's
                // end; e.g. with 14 rows, last 9 passes, last 8 does not.
                if (!loading && linearLayoutManager.getItemCount() <= lastVisibleItem + visibleThreshold) {
                    if (loadMoreListener != null) {
                        loadMoreListener.onLoadMore();
                    }
                    // Set even when no listener is registered, so requests stay blocked until
                    // resetLoading.
                    loading = true;
                }
            }
        });
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * Appends and notifies the new last position; passing null appends a loading footer.
     */
    public void addItem(Object item) {
        items.add(item);
        notifyItemInserted(items.size() - 1);
    }

    public boolean insertItem(int position, Object item){

        try{
            // List.add accepts positions 0 to size inclusive. Outside that range the method
            // returns false and leaves the list unchanged.
            items.add(position, item);
            notifyItemInserted(position);
        } catch(IndexOutOfBoundsException e) {
            return false;
        }

        return true;
    }

    public boolean replaceWithRandomAd(int position, ArrayList<com.startapp.android.publish.ads.d.a> ads) {

        // The last element is never considered; for example, with 10 elements only positions 0 to
        // 8 qualify.
        if(position < items.size()-1) {

            //Checking ad type
            try{
                // Only NativeExpressAdView rows are replaced; any other element returns false
                // without change.
                if(items.get(position) instanceof NativeExpressAdView) {
                    removeItem(position);
                    // Picks a uniformly random entry. With an empty ads list, nextInt(0) throws
                    // IllegalArgumentException after the removal has already happened, and the
                    // catch returns false.
                    insertItem(position, ads.get(new Random().nextInt(ads.size())));
                    return true;
                }
            } catch(Exception e) {
                return false;
            }
        }
        return false;
    }

    public void showLoadingFooter() {
        // Removing first keeps at most one footer at the tail before the new null is appended.
        removeLoadingFooter();
        addItem(null);
    }

    public void removeLoadingFooter() {

            try{
                // Only a null last element counts as the footer. On an empty list, get throws and
                // the exception is only logged.
                if(items.get(items.size() - 1) == null) {
                    items.remove(items.size() - 1);
                    // After the removal, size() equals the footer's old position.
                    notifyItemRemoved(items.size());
                }
            } catch(Exception e) {
                Log.d("ItemAdpater", e.getMessage());
            }

    }

    public void resetLoading() {
        // The caller must call this once requested rows arrive, or no further load-more request
        // fires.
        loading = false;
    }

    public boolean removeItem(int position) {
        try {
            // Catching the exception turns an out-of-range position into false and leaves the list
            // unchanged.
            items.remove(position);
            notifyItemRemoved(position);
            return true;
        } catch(Exception e) {
            return false;
        }
    }
}
