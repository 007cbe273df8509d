/*
 * Base RecyclerView adapter for endless lists, where the loading row is a null entry in the item
 * list. The constructor installs a scroll listener on a LinearLayoutManager. When the user nears
 * the end, it appends the null footer and calls OnLoadMoreListener.onLoadMore. Scroll handling
 * then stays off until removeFooter runs; appendItems, setItems and adding a real item all call
 * it. Subclasses create and bind ordinary rows, while this class inflates the progress footer.
 */
package com.bridario.yaoota.ui.adapters;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.bridario.yaoota.R;
import com.bridario.yaoota.ui.adapters.loadmore.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractRecyclerViewFooterAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final String tag = getClass().getSimpleName();
    /**
     * The footer marker is null, so a null element in items is the loading row, and indexOf and
     * contains find it by equality.
     */
    public final T footer = null;
    public final int footerViewType = 1;
    private List<T> items;
    private int visibleItemCount;
    private int firstVisibleItem;
    private int totalItemCount;
    private int previousTotalItemCount = 0;
    /**
     * Starts true so that the first scroll only records the initial item count; after a load-more
     * request it stays true until the count grows.
     */
    private boolean loading = true;
    private boolean loadMoreEnabled = true;
    private boolean scrollListening = true;

    /**
     * Load more needs a non-null listener and a LinearLayoutManager or a subclass of it; otherwise
     * no scroll listener is added. clearOnScrollListeners removes every other listener on this
     * RecyclerView.
     */
    public AbstractRecyclerViewFooterAdapter(RecyclerView recyclerView, List<T> items, final OnLoadMoreListener listener) {
        this.items = items;
        if (listener == null) {
            this.loadMoreEnabled = false;
        }
        if (isLoadMoreEnabled() && recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.clearOnScrollListeners();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (!scrollListening) {
                        return;
                    }
                    totalItemCount = layoutManager.getItemCount();
                    visibleItemCount = layoutManager.getChildCount();
                    firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

                    if (loading) {
                        // A count above the recorded one means the previous page has arrived, so a
                        // new request is allowed.
                        if (totalItemCount > previousTotalItemCount) {
                            loading = false;
                            previousTotalItemCount = totalItemCount;
                        }
                    }
                    // Fires when five or fewer items lie past the visible window. Example: total
                    // 20, visible 8, first 7 gives 20-8=12 <= 7+5=12, so it loads.
                    if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + 5)) {
                        // Listening is switched off before the callback, so further scroll events
                        // cannot add duplicate footers or requests while a page loads.
                        disableScrollListening();
                        addFooter();
                        listener.onLoadMore();
                        Log.i(tag, "-------------------list load more-----------------------");
                        loading = true;
                    }
                }
            });


        }
    }

    /**
     * Stops asking for more items, for a list whose last page has arrived.
     */
    public void disableLoadMore() {
        // After this, a null entry still in the list is typed as an ordinary row, so item binding
        // receives it.
        loadMoreEnabled = false;
        disableScrollListening();
    }

    public boolean isLoadMoreEnabled() {
        return loadMoreEnabled;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null item counts as a footer only while load more is enabled.
        return isLoadMoreEnabled() && items.get(position) == null ? footerViewType : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 0) {
            onBindItemViewHolder(holder, position);
        } else {
            bindFooterViewHolder(holder, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                return onCreateItemViewHolder(parent, viewType);
            case footerViewType:
                return createFooterViewHolder(parent, viewType);
        }
        throw new IllegalStateException("Invalid type, this type ot items " + viewType + " can't be handled");
    }

    public void removeFooter() {
        // On an empty list nothing is removed and scroll listening stays off.
        if (items != null && items.size() > 0) {
            removeItem(footer);
            enableScrollListening();
        }
    }

    public void enableScrollListening() {
        scrollListening = true;
    }

    /**
     * Resets the scroll counters so the new list is treated as a first page; the final
     * removeFooter re-enables listening.
     */
    public void setItems(List<T> items) {
        loading = true;
        visibleItemCount = 0;
        totalItemCount = 0;
        previousTotalItemCount = 0;
        this.items.clear();
        this.appendItems(items);
        removeFooter();
    }

    public int getFirstVisibleItem() {
        return firstVisibleItem;
    }

    public void disableScrollListening() {
        scrollListening = false;
    }

    public void appendItems(List<T> items) {
        removeFooter();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void addItem(T item) {
        // A real item replaces the footer, while adding the footer itself skips this step. The
        // contains check blocks duplicates, including a second footer.
        if (item != footer)
            removeFooter();
        if (!this.items.contains(item)) {
            this.items.add(item);
            notifyItemInserted(this.items.size() - 1);
        }
    }

    public void removeItem(T item) {
        // Removes only the first equal element; for the footer, that is the first null.
        int index = items.indexOf(item);
        if (index != -1) {
            items.remove(index);
            notifyItemRemoved(index);
        }
    }

    public void addFooter() {
        // An empty or missing list is replaced by a new ArrayList, so the caller's list is no
        // longer shared with the adapter.
        if (items == null || items.size() == 0) {
            this.items = new ArrayList<>();
            addItem(footer);
        } else {
            addItem(footer);
        }
    }
    public List<T> getItems() {
        return items;
    }

    public RecyclerView.ViewHolder createFooterViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.progress_bar, parent, false);
        return new ProgressViewHolder(view);
    }

    public T getItem(int position) {
        // Positions past the end return null, the same as a footer row.
        if (this.items == null || position >= this.items.size()) {
            return null;
        }
        return this.items.get(position);
    }

    public void bindFooterViewHolder(RecyclerView.ViewHolder holder, int position) {
        ProgressViewHolder loading = (ProgressViewHolder) holder;
        loading.progressBar.setIndeterminate(true);
    }

    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    public abstract RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType);

    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
