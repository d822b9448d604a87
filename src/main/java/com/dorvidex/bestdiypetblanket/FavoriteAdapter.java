package com.dorvidex.bestdiypetblanket;

import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * The favorites list: an ItemAdapter whose picture rows delete their picture from the favorites
 * on a long press, after which FavoriteActivity rebuilds the list.
 */
public class FavoriteAdapter extends ItemAdapter {
    private final FavoriteActivity activity;

    public FavoriteAdapter(List<Object> items, RecyclerView recyclerView, FavoriteActivity activity) {
        super(items, recyclerView);
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final RecyclerView.ViewHolder holder = super.onCreateViewHolder(parent, viewType);
        // Only picture rows get the long-press delete; ad rows created by the base adapter keep
        // their own behaviour.
        if (holder instanceof ItemViewHolder) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // ImagePreiviewActivity stores each favorite under its file name.
                    CollectionItem item = (CollectionItem) items.get(holder.getAdapterPosition());
                    // The key is the file name, the same string used as both key and value when a
                    // favorite is stored. apply() updates the in-memory preferences at once, so
                    // the rebuild on the next line already sees the removal.
                    PreferenceManager.getDefaultSharedPreferences(activity).edit().remove(item.getPath()).apply();
                    // Rebuilds the whole list, so every row position after this point can differ
                    // from the one just pressed.
                    activity.initAdapter();
                    // Returning true consumes the press, so no ordinary click follows the long
                    // press.
                    return true;
                }
            });
        }
        return holder;
    }
}
