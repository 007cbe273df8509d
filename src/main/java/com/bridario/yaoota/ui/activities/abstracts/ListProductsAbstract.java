/*
 * Shows a paged grid of products with a sort bar, a filter button and a list/grid toggle, and
 * leaves the actual fetch to subclasses through loadProducts. Every refresh goes through
 * reloadProducts, which resets the page and the product list and then lets loadProducts call back
 * into either setupAdapter, which builds a new adapter, or updateAdapter, which hands the existing
 * adapter a copy of products. Sort choices arrive from the radio dialog through onSortSelected and
 * applySortOrder. Filter choices come back from FilterProductActivity under request code 0, and
 * per-product review and price changes under request code 1200, both in onActivityResult. The
 * paging, sort and filter state lives in public fields.
 */
package com.bridario.yaoota.ui.activities.abstracts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridario.yaoota.R;
import com.bridario.yaoota.ViewConstants;
import com.bridario.yaoota.types.BrowseMode;
import com.bridario.yaoota.types.SortOrder;
import com.bridario.yaoota.types.ToolbarType;
import com.bridario.yaoota.networking.models.FilterItem;
import com.bridario.yaoota.networking.models.Filters;
import com.bridario.yaoota.networking.models.Product;
import com.bridario.yaoota.ui.activities.BaseActivity;
import com.bridario.yaoota.ui.activities.FilterProductActivity;
import com.bridario.yaoota.ui.adapters.ProductListAdapter;
import com.bridario.yaoota.ui.adapters.loadmore.OnLoadMoreListener;
import com.bridario.yaoota.ui.views.EmptyStateViews;
import com.bridario.yaoota.util.DialogHelper;
import com.bridario.yaoota.util.ListViewUtils;
import com.bridario.yaoota.util.NetworkUtils;
import com.bridario.yaoota.util.UserSession;

import org.parceler.Parcels;

import java.util.ArrayList;
import java.util.List;

public abstract class ListProductsAbstract extends BaseActivity implements DialogHelper.SortListener {
    private GridLayoutManager gridLayoutManager;
    /**
     * Both activityContext and activity refer to this activity instance; they are used wherever a
     * Context or Activity argument is needed, including inside anonymous classes.
     */
    public Context activityContext = ListProductsAbstract.this;
    public Activity activity = this;
    public String searchQuery = "";
    /**
     * Read from the "Caller" extra; deals switches the initial sort to pricedrop, and a filter
     * result sets it to filter.
     */
    public BrowseMode caller;
    public Intent currentIntent;
    public RecyclerView productsRecyclerView;
    public RelativeLayout filterButton;
    public ImageView filterIcon;
    public TextView filterType;
    public RelativeLayout sortButton;
    /**
     * Null until setupAdapter first runs; every use of it in this class outside setupAdapter
     * checks for null first, so events that arrive before the first load leave the adapter side
     * alone.
     */
    public ProductListAdapter productsAdapter = null;
    /**
     * reloadProducts replaces this with a new empty list rather than clearing it, while
     * onNewIntent clears it in place.
     */
    public List<Product> products = new ArrayList<>();
    public ImageView listViewType;
    public TextView sortTypeText;
    public ProgressBar responseProgress;
    public LinearLayout filterAndSortBar;
    /**
     * availableFilters holds every option the filter screen can offer and activeFilters the ones
     * returned as chosen; both come back from FilterProductActivity and goToFilter sends both to
     * it again.
     */
    public Filters availableFilters;
    public Filters activeFilters;
    /**
     * Null when nothing in that filter group is checked, because extractCheckedIds returns null
     * rather than an empty list.
     */
    public ArrayList<String> selectedCategoryIds;
    public ArrayList<String> selectedMerchantIds;
    public SortOrder sortOrder;
    /**
     * Price bounds from the filter screen, truncated to int; a range from 0 to the available
     * maximum does not count as a price filter.
     */
    public int priceFrom;
    public int priceTo;
    public int productCount;
    public String toolbarTitle;
    public String merchantName;
    public String categoryId;
    /**
     * reloadProducts resets this to 1; advancing it is left to loadProducts.
     */
    public int currentPage = 1;
    /**
     * Decides in setupAdapter whether a load-more listener is attached, and inside that listener
     * whether another page is fetched; a filter result sets it back to true.
     */
    public boolean hasNextPage = true;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_list_category_products;
    }

    @Override
    protected boolean hasNavigationDrawer() {
        return true;
    }

    private void setupGridLayout() {
        // The list view type gets itemsGridSpans columns and any other view type gets
        // itemsGridSpansTotallyGrid; the count is recomputed on every call so that a view-type
        // switch takes effect.
        int spanCount = UserSession.getViewType(ListProductsAbstract.this) == ViewConstants.listViewType
                ? activityContext.getResources().getInteger(R.integer.itemsGridSpans)
                : activityContext.getResources().getInteger(R.integer.itemsGridSpansTotallyGrid);

        // The manager is created once and reused; later calls only replace its span count and span
        // lookup.
        if (gridLayoutManager == null)
            gridLayoutManager = new GridLayoutManager(activityContext, spanCount);
        gridLayoutManager.setSpanCount(spanCount);
        // With spanCount 1 every item already fills a row, so only the two-span case needs a wider
        // footer; any product cell returns 1.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // the footer takes the whole row in a two column grid
                if (productsAdapter != null
                        && productsAdapter.getItemViewType(position) == productsAdapter.footerViewType
                        && spanCount == 2) {
                    return 2;
                }
                return 1;
            }
        });
        String[] sortingMethods = activityContext.getResources().getStringArray(R.array.sorting_methods);
        productsRecyclerView.setLayoutManager(gridLayoutManager);
        // setHasFixedSize tells RecyclerView that adapter content changes do not alter its own
        // size, so it can skip relayout of itself on those changes.
        productsRecyclerView.setHasFixedSize(true);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Popularity is the default; the deals branch below and shouldResetSorting in
        // reloadProducts can replace it before the first load.
        sortOrder = SortOrder.popularity;
        sortTypeText.setText(sortOrder.getLabel(getResources()));
        // The icon shows the other view type, the one a tap would switch to: the list view shows
        // the grid icon.
        listViewType.setImageResource(UserSession.getViewType(ListProductsAbstract.this) == ViewConstants.listViewType ? R.drawable.ic_view_grid : R.drawable.ic_view_list);


        setupGridLayout();
        setupToolbarNavigation();
        currentIntent = getIntent();

        caller = (BrowseMode) currentIntent.getSerializableExtra("Caller");
        // Read before the first reload because reloadProducts checks it; when true it overrides
        // the initial order with relevancy, so a deals list opened with it set ends up sorted by
        // relevancy, not pricedrop.
        shouldResetSorting = currentIntent.getBooleanExtra("shouldResetSorting", false);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            params.setMargins(0, 0, 0, (int) activityContext.getResources().getDimension(R.dimen.small_margin));
        } else {
            params.setMargins(0, 0, 0, 0);
        }
        filterAndSortBar.setLayoutParams(params);

        if(caller == BrowseMode.deals){
            sortOrder = SortOrder.pricedrop;
            sortTypeText.setText(sortOrder.getLabel(getResources()));
            navigationView.getMenu().findItem(R.id.deals).setChecked(true);
        }
        // true makes the first load build a new adapter instead of updating one.
        reloadProducts(true);
    }

    @Override
    public void onSortSelected(int checkedId) {
        Log.d("Checked Id", ": " + checkedId);
        // checkedId is used as an index into SortOrder.values(), so it must run from 0 to the
        // number of constants minus one, or this throws ArrayIndexOutOfBoundsException.
        applySortOrder(SortOrder.values()[checkedId]);
    }

    /**
     * Flips the view type stored in UserSession and swaps the icon to the other type, then
     * rebuilds the grid only if an adapter already exists.
     */
    public void changeViewType(ImageView img) {
        if (UserSession.getViewType(ListProductsAbstract.this) == ViewConstants.gridViewType) {
            img.setImageResource(R.drawable.ic_view_grid);
            UserSession.setViewType(ListProductsAbstract.this, ViewConstants.listViewType);
        } else {
            img.setImageResource(R.drawable.ic_view_list);
            UserSession.setViewType(ListProductsAbstract.this, ViewConstants.gridViewType);
        }
        if (productsAdapter != null) {
            // The first visible position is taken before the layout is rebuilt and restored by
            // scrollToPosition at the end.
            int lastPositionHolder = productsAdapter.getFirstVisibleItem();
            setupGridLayout();
            // Setting null and then the same adapter makes RecyclerView drop its current view
            // holders and create new ones under the new span count.
            productsRecyclerView.setAdapter(null);
            productsRecyclerView.setAdapter(productsAdapter);
            productsAdapter.notifyDataSetChanged();
            productsAdapter.notifyItemInserted(0);
            productsRecyclerView.scrollToPosition(lastPositionHolder);
        }
    }

    public abstract void loadProducts(Runnable callback);

    /**
     * Always restarts from page 1 with an empty list before asking the subclass to load;
     * rebuildAdapter chooses the callback's work: true builds a new adapter via setupAdapter, and
     * false copies products into the current adapter via updateAdapter.
     */
    void reloadProducts(boolean rebuildAdapter) {
        currentPage = 1;
        if (products != null) {
            products = new ArrayList<>();
        }
        // A pending reset forces relevancy on every reload until applySortOrder clears the flag
        // after a choice by the user.
        if (shouldResetSorting) {
            sortOrder = SortOrder.relevancy;
            sortTypeText.setText(sortOrder.getLabel(getResources()));
        }
        loadProducts(new Runnable() {
            @Override
            public void run() {
                if (rebuildAdapter)
                    setupAdapter();
                else
                    updateAdapter(false);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Pass any configuration change to the drawer toggles
        if (drawerToggle != null)
            drawerToggle.onConfigurationChanged(newConfig);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Request code 0 is the one goToFilter passes to startActivityForResult; any result code
        // other than RESULT_OK leaves the list untouched.
        if (requestCode == 0) { // filter activity results
            if (resultCode == Activity.RESULT_OK) {
                EmptyStateViews.removeExtraViews((ViewGroup) responseProgress.getParent());//default state

                // A successful result with no data closes this screen.
                if (intent == null) {
                    finish();
                } else {

                    productsRecyclerView.setVisibility(View.GONE);
                    responseProgress.setVisibility(View.VISIBLE);

                    // From here on the list is in filter mode, and goToFilter forwards this caller
                    // on the next visit.
                    caller = BrowseMode.filter;
                    availableFilters = (Filters) Parcels.unwrap(intent.getParcelableExtra("allAvailableFilters"));
                    activeFilters = (Filters) Parcels.unwrap(intent.getParcelableExtra("filters"));
                    // When the returned filters carry no categories, the checked state is read
                    // from the full available list instead; the same rule applies to merchants
                    // below.
                    if (activeFilters.getCategories().size() == 0) {
                        selectedCategoryIds = extractCheckedIds(availableFilters.getCategories());
                    } else {
                        selectedCategoryIds = extractCheckedIds(activeFilters.getCategories());
                    }

                    if (activeFilters.getMerchants().size() == 0) {
                        selectedMerchantIds = extractCheckedIds(availableFilters.getMerchants());
                    } else {
                        selectedMerchantIds = extractCheckedIds(activeFilters.getMerchants());
                    }

                    // The extras win when present; otherwise the active filters' bounds are used,
                    // cast to int.
                    priceFrom = intent.getIntExtra("pricefrom", (int) activeFilters.getPriceFrom());
                    priceTo = intent.getIntExtra("priceto", (int) activeFilters.getPriceTo());
                    toolbarTitle = intent.getExtras().getString("toolbarTitle");
                    boolean resetFilters = intent.getExtras().getBoolean("filters_reset");

                    // A new filter set may have more pages, so paging is re-enabled before the
                    // reload.
                    hasNextPage = true;
                    // Counts the filter groups in use, one each for categories, merchants and a
                    // price range other than 0 to the available maximum. Example: two categories,
                    // no merchants and a range of 0 to the maximum give 1, so the icon shows as
                    // selected; none of the three gives 0.
                    int activeFilterGroups = activeFilters.getCategories().size() > 0 ? 1 : 0;
                    activeFilterGroups = activeFilters.getMerchants().size() > 0 ? ++activeFilterGroups : activeFilterGroups;
                    activeFilterGroups = (priceFrom != 0 || priceTo != (int) availableFilters.getPriceTo()) ? ++activeFilterGroups : activeFilterGroups;

                    // With no active group, or when the filter screen reports a reset, sorting
                    // also returns to popularity.
                    if (activeFilterGroups == 0 || resetFilters) {
                        sortOrder = SortOrder.popularity;
                        sortTypeText.setText(sortOrder.getLabel(getResources()));
                        filterType.setText(getString(R.string.no_filter_selected));
                        filterIcon.setImageResource(R.drawable.ic_filter);
                    } else {
                        filterType.setText(R.string.action_filter_selected);
                        filterIcon.setImageResource(R.drawable.ic_filter_selected);
                    }
                    // false makes the reload hand the current adapter the new products instead of
                    // replacing the adapter.
                    reloadProducts(false);
                }
            }
        } else if (requestCode == 1200) {
            // Request code 1200 brings back changes to one product; its review count and rating
            // are written to the product at "product index", which defaults to 0 here.
            if (resultCode == Activity.RESULT_OK) {
                if (intent == null) {
                    finish();
                } else {
                    // Any exception, such as an index outside products or an empty list, falls
                    // back to a full reload with a new adapter.
                    try {
                        int reviewCount = intent.getIntExtra("count after adding review", 0);
                        int rate = intent.getIntExtra("rate after adding review", 0);
                        int position = intent.getIntExtra("product index", 0);
                        products.get(position).setReviewsCount(String.valueOf(reviewCount));
                        products.get(position).setRating(rate);

                        if (productsAdapter != null) {
                            productsAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        reloadProducts(true);
                        e.printStackTrace();
                    }
                    // Unlike the read above, the index defaults to -1 here, so this step runs only
                    // when the extra was actually sent and the list is not empty.
                    if (intent.getIntExtra("product index", -1) != -1 && products.size() > 0) {
                        // Code 97 removes the product at that index, and code 98 replaces its
                        // price and price-drop percentage; any other value changes nothing.
                        switch (intent.getIntExtra("updateList", 0)) {
                            case 97:
                                // getIntExtra returns an int, so this calls List.remove(int),
                                // which removes by position, not by value.
                                products.remove(intent.getIntExtra("product index", -1));
                                if (productsAdapter != null) {
                                    productsAdapter.notifyDataSetChanged();
                                }
                                break;
                            case 98:
                                products.get(intent.getIntExtra("product index", -1)).setPrice(intent.getDoubleExtra("updatedPrice", 0));

                                // The drop arrives as a whole percentage and is stored as a
                                // fraction: 25 becomes 0.25.
                                products.get(intent.getIntExtra("product index", -1)).setPriceDropPercentage(intent.getIntExtra("updatedPriceDrop", 0) / 100.0F);
                                if (productsAdapter != null) {
                                    productsAdapter.notifyDataSetChanged();
                                }
                                break;
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused activity takes the caller, the product list state and the reset flag from the
        // new intent before it reloads.
        currentIntent = intent;
        caller = (BrowseMode) currentIntent.getSerializableExtra("Caller");
        // Clearing in place makes onConnected see an empty list and show the progress bar.
        products.clear();
        productsRecyclerView.setVisibility(View.GONE);

        shouldResetSorting = currentIntent.getBooleanExtra("shouldResetSorting", false);
        onConnected();
        reloadProducts(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Activate the navigation drawer drawerToggle
        if (drawerToggle.onOptionsItemSelected(item))
            return true;

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        drawerToggle.syncState();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onConnected() {
        // With nothing listed yet, the progress bar appears and a new adapter is built; with
        // products already shown, the existing adapter is refreshed.
        if(ListViewUtils.isListEmpty(products)) {
            responseProgress.setVisibility(View.VISIBLE);
            reloadProducts(true);
        } else {
            reloadProducts(false);
        }
    }

    @Override
    public ToolbarType getToolbarType() {
        return ViewConstants.enabled ? ToolbarType.SEARCHABLE_TOOLBAR : ToolbarType.CASE_SEARCHABLE_TOOLBAR;
    }


    void showSortDialog() {
        // The current order's value is passed as the dialog's selection, and the choice returns
        // through onSortSelected.
        DialogHelper.showRadioDialog(activity, this, sortOrder.getValue());
    }

    void goToFilter() {
        Intent intent = new Intent(activityContext, FilterProductActivity.class);
        // Sends both filter sets, the current price bounds and the caller under the same keys that
        // onActivityResult reads back.
        intent.putExtra("allAvailableFilters", Parcels.wrap(availableFilters));
        intent.putExtra("filters", Parcels.wrap(activeFilters));
        intent.putExtra("pricefrom", priceFrom);
        intent.putExtra("priceto", priceTo);
        intent.putExtra("Caller", caller);

        startActivityForResult(intent, 0);
        overridePendingTransition(R.anim.slide_up_in, R.anim.fade_out);
    }

    /**
     * Hands the adapter a separate copy of products, so later changes to products do not reach it
     * until the next update; nothing happens while the adapter is null.
     */
    void updateAdapter(boolean scrollToTop){
        ArrayList<Product> newList = new ArrayList<>();
        newList.addAll(products);

        if (productsAdapter != null) productsAdapter.updateProducts(newList, sortOrder);
        if (scrollToTop)
            productsRecyclerView.scrollToPosition(0);
    }

    void setupAdapter() {
        // Load-more paging is wired only while hasNextPage is true; the listener checks it again
        // when it fires.
        if (!hasNextPage) {
            productsAdapter = new ProductListAdapter(productsRecyclerView, null, activity,
                    products, sortOrder);
        } else {
            productsAdapter = new ProductListAdapter(productsRecyclerView, new OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    if (hasNextPage)
                        loadProducts(new Runnable() {
                            @Override
                            public void run() {
                                updateAdapter(false);
                            }
                        });
                }
            }, activity, products, sortOrder);
        }


        productsRecyclerView.setAdapter(productsAdapter);
        productsAdapter.notifyDataSetChanged();
    }

    private void applySortOrder(SortOrder sortOrder) {
        // Without a network the choice is dropped and a dialog is shown instead; picking the order
        // already in use does nothing.
        if (!NetworkUtils.isNetworkAvailable(activityContext)) {
            DialogHelper.showNoInternetDialog(activity);
        } else if (sortOrder != this.sortOrder) {
            this.sortOrder = sortOrder;

            sortTypeText.setText(this.sortOrder.getLabel(getResources()));
            // Clearing the flag stops reloadProducts from replacing the chosen order with
            // relevancy.
            shouldResetSorting = false;

            productsRecyclerView.setVisibility(View.GONE);
            responseProgress.setVisibility(View.VISIBLE);

            reloadProducts(true);
        }
    }

    /**
     * Returns the ids of the checked items as strings, or null when items is null or nothing is
     * checked, never an empty list. Example: items with ids 3 and 7, where only 7 is checked, give
     * ["7"].
     */
    public ArrayList<String> extractCheckedIds(List<FilterItem> items) {
        ArrayList<String> checkedIds = new ArrayList<>();
        if (items == null) {
            return null;
        }
        for (FilterItem item : items) {
            if (item.isChecked()) {
                checkedIds.add(String.valueOf(item.getId()));
            }
        }
        if(checkedIds.isEmpty()) {
            return null;
        }
        return checkedIds;
    }
}
