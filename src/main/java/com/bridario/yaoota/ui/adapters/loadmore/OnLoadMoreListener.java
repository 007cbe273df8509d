package com.bridario.yaoota.ui.adapters.loadmore;

/**
 * Callback for loading more items into a list
 */

public interface OnLoadMoreListener {
    /**
     * Called when more items should be loaded
     */
    void onLoadMore();
}
