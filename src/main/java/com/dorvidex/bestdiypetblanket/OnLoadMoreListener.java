/*
 * Callback the adapter fires when scrolling nears the list's end.
 */
package com.dorvidex.bestdiypetblanket;

public interface OnLoadMoreListener {
    void onLoadMore();
}
