/*
 * Loads and shows a paged product list, choosing the server query from the browse mode in caller:
 * a category, a text search, a filtered search, products similar to one product, or deals. Each
 * loadProducts call enqueues one page request and advances currentPage at once, before the reply
 * arrives. Replies append to the shared products list, update hasNextPage and counts, and run the
 * caller's callback before the list views are shown, while empty results and HTTP errors become
 * empty-state or message views. Available and active filters are kept across instance-state
 * changes.
 */
package com.bridario.yaoota.ui.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bridario.yaoota.R;
import com.bridario.yaoota.ViewConstants;
import com.bridario.yaoota.YaootaApplication;
import com.bridario.yaoota.types.BrowseMode;
import com.bridario.yaoota.util.ListViewUtils;
import com.bridario.yaoota.util.PriceFormatter;
import com.bridario.yaoota.networking.callback.ReportingCallback;
import com.bridario.yaoota.networking.models.Filters;
import com.bridario.yaoota.networking.models.PagedResponse;
import com.bridario.yaoota.networking.models.Product;
import com.bridario.yaoota.ui.activities.abstracts.ListProductsAbstract;
import com.bridario.yaoota.ui.views.EmptyStateViews;

import org.parceler.Parcels;

import retrofit2.Response;

public class ListProductsActivity extends ListProductsAbstract {

    /**
     * Holds the similar-mode product id as a string; "0" marks a missing intent extra.
     */
    private String productId;

    @Override
    protected void onRestoreInstanceState(Bundle inState) {
        super.onRestoreInstanceState(inState);

        // Reads the same keys written in onSaveInstanceState, so the two methods must stay in
        // sync.
        availableFilters = (Filters) Parcels.unwrap(inState.getParcelable("allAvailableFilters"));
        activeFilters = (Filters) Parcels.unwrap(inState.getParcelable("filters"));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putParcelable("allAvailableFilters", Parcels.wrap(availableFilters));
        outState.putParcelable("filters", Parcels.wrap(activeFilters));
    }

    @Override
    public void loadProducts(Runnable callback) {
        // Set at the start of every load; handleError clears it again when a request fails.
        connectionHandled = true;

        // Read on each page load, so the title is reapplied every time.
        toolbarTitle = currentIntent.getExtras().getString("toolbarTitle");
        toolbar.setTitle(PriceFormatter.capitalizeWords(toolbarTitle));

        // ViewConstants.enabled records that content is browsed directly; handleResponse reads it
        // to pick the content empty state rather than the search one.
        if (caller == BrowseMode.browse) {
            ViewConstants.enabled = true;

            categoryId = currentIntent.getExtras().getString("categoryID");
            // currentPage is sent as it stands and advanced right after enqueueing, so the next
            // call asks for the following page even while this one is still in flight.
            YaootaApplication.getApi().getService().listCategoryProducts(categoryId, currentPage, sortOrder)
                    .enqueue(new ReportingCallback<PagedResponse<Product>>() {
                        @Override
                        public void onSuccess(Response<PagedResponse<Product>> reResponse) {
                            handleResponse(reResponse, callback);
                        }

                        @Override
                        public void onHttpError(int statusCode) {
                            handleError(statusCode, errorBody, lastResponse);
                        }
                    });
            currentPage++;
            Log.d(ViewConstants.LogTag.tag(this), "FUUUUUUUU (Page++): " + currentPage);

            YaootaApplication.trackScreen(activityContext.getResources().getString(R.string.screen_product_list));

        } else if (caller == BrowseMode.search) {
            // Cleared so an empty search reply shows the search empty state in handleResponse.
            ViewConstants.enabled = false;

            // Resets the screen for a fresh search: the progress view is raised above the others,
            // the filter label reset and leftover empty-state or error views removed.
            responseProgress.bringToFront();
            filterType.setText(getString(R.string.no_filter_selected));
            EmptyStateViews.removeAlternateViews((ViewGroup) responseProgress.getParent());

            searchQuery = currentIntent.getStringExtra("q");

            // The search query is passed to setSearchQuery before it is sent.
            YaootaApplication.setSearchQuery(searchQuery);
            // The four null arguments leave categories, merchants and both price bounds unset.
            YaootaApplication.getApi().getService().filterSearch(searchQuery, currentPage, sortOrder, null, null, null, null)
                    .enqueue(new ReportingCallback<PagedResponse<Product>>() {
                        @Override
                        public void onSuccess(Response<PagedResponse<Product>> reResponse) {
                            handleResponse(reResponse, callback);
                        }

                        @Override
                        public void onHttpError(int statusCode) {
                            handleError(statusCode, errorBody, lastResponse);
                        }
                    });
            currentPage++;
            Log.d(ViewConstants.LogTag.tag(this), "FUUUUUUUU (Search Page++): " + currentPage);
            YaootaApplication.trackScreen(activityContext.getResources().getString(R.string.screen_search));

        } else if (caller == BrowseMode.filter) {
            // Filter mode reuses searchQuery from an earlier search as the query; prices are sent as
            // strings.
            YaootaApplication.getApi().getService().filterSearch(searchQuery, currentPage, sortOrder, selectedCategoryIds, selectedMerchantIds, String.valueOf(priceFrom), String.valueOf(priceTo))
                    .enqueue(new ReportingCallback<PagedResponse<Product>>() {
                        @Override
                        public void onSuccess(Response<PagedResponse<Product>> reResponse) {

                            // A zero count returns before hasNextPage, productCount or the
                            // callback are touched; the filter empty state appears only if no
                            // earlier page filled the list.
                            if (reResponse.body().getCount() == 0) {
                                // Show the empty state only when nothing has been loaded yet
                                if (ListViewUtils.isListEmpty(products)) {

                                    responseProgress.setVisibility(View.GONE);

                                    EmptyStateViews.showEmptyState(
                                            activityContext,
                                            (ViewGroup) responseProgress.getParent(),
                                            EmptyStateViews.EmptyStateType.filter,
                                            -1
                                    );
                                }
                                return;
                            }

                            // Unlike handleResponse, this path does not replace availableFilters,
                            // so the filter options from the earlier browse or search reply
                            // remain.
                            products.addAll(reResponse.body().getResults());
                            hasNextPage = reResponse.body().getNext() != null;
                            productCount = reResponse.body().getCount();
                            // The list and its controls are made visible only when a callback is
                            // supplied, after it has run.
                            if (callback != null) {
                                callback.run();
                                responseProgress.setVisibility(View.GONE);
                                sortButton.setVisibility(View.VISIBLE);
                                listViewType.setVisibility(View.VISIBLE);
                                filterButton.setVisibility(View.VISIBLE);
                                productsRecyclerView.setVisibility(View.VISIBLE);
                            }

//                            Inform the adapter that there is no more data to load
                            if (!hasNextPage && productsAdapter != null) {
                                productsAdapter.disableScrollListening();
                            }
                        }

                        @Override
                        public void onHttpError(int statusCode) {
                            handleError(statusCode, errorBody, lastResponse);
                        }
                    });
            // Advanced whatever the reply, as in the other modes.
            currentPage++;

        } else if (caller == BrowseMode.similar) {
            // A missing "product id" extra yields 0, which becomes "0" and skips the request
            // below.
            productId = String.valueOf(currentIntent.getIntExtra("product id", 0));
            if (!productId.equals("0")) {
                YaootaApplication.getApi().getService().listSimilarProducts(productId, currentPage)
                        .enqueue(new ReportingCallback<PagedResponse<Product>>() {
                            @Override
                            public void onSuccess(Response<PagedResponse<Product>> reResponse) {

                                if (reResponse.body().getCount() == 0) {
                                    // Show the empty state only when nothing has been loaded yet
                                    if (ListViewUtils.isListEmpty(products)) {
                                        Log.d(ViewConstants.LogTag.tag(this), "FUUUUUUUU (Empty Response)");
                                    EmptyStateViews.showEmptyState(
                                                activityContext,
                                                (ViewGroup) responseProgress.getParent(),
                                                EmptyStateViews.EmptyStateType.content,
                                                -1
                                        );
                                    }
                                    return;
                                }

                                products.addAll(reResponse.body().getResults());
                                hasNextPage = reResponse.body().getNext() != null;
                                productCount = reResponse.body().getCount();
                                if (callback != null) {
                                    callback.run();
                                    responseProgress.setVisibility(View.GONE);
                                    // Similar mode reveals only the list, not the sort, view-type
                                    // or filter controls.
                                    productsRecyclerView.setVisibility(View.VISIBLE);
                                }

//                                Inform the adapter that there is no more data to load
                                if (!hasNextPage) {
                                    productsAdapter.disableScrollListening();
                                }
                            }

                            @Override
                            public void onHttpError(int statusCode) {
                                handleError(statusCode, errorBody, lastResponse);
                            }
                        });
            } else {
                Log.d(ViewConstants.LogTag.tag(this), "FUUUUUUUU (Wrong ID)");
            }
            // Advanced even when the id was missing and no request was sent.
            currentPage++;

        } else if (caller == BrowseMode.deals) {
            // Deals is browsed directly like a category, so an empty reply shows the content empty
            // state.
            ViewConstants.enabled = true;

            YaootaApplication.getApi().getService().listDeals(currentPage, sortOrder)
                    .enqueue(new ReportingCallback<PagedResponse<Product>>() {
                        @Override
                        public void onSuccess(Response<PagedResponse<Product>> reResponse) {

                            handleResponse(reResponse, callback);
                        }

                        @Override
                        public void onHttpError(int statusCode) {
                            handleError(statusCode, errorBody, lastResponse);
                        }
                    });
            currentPage++;
            Log.d(ViewConstants.LogTag.tag(this), "FUUUUUUUU (Page++): " + currentPage);

            YaootaApplication.trackScreen(activityContext.getResources().getString(R.string.screen_product_list));
        }
    }

    /**
     * Shared success handler for browse, search and deals. A positive count appends the page,
     * updates hasNextPage and availableFilters and reveals the list. A zero count shows the
     * content empty state when enabled is set (browse, deals), or the search empty state
     * otherwise, in both cases only while the list is still empty.
     */
    private void handleResponse(Response<PagedResponse<Product>> reResponse, Runnable callback) {
        if (reResponse.body().getCount() > 0) {
            filterAndSortBar.setVisibility(View.VISIBLE);

            products.addAll(reResponse.body().getResults());
            Log.d(ViewConstants.LogTag.tag(this), "FUUUUUUUU (Search List size): " + products.size());
            Log.d(ViewConstants.LogTag.tag(this), "FUUUUUUUU (Search Response size): " + reResponse.body().getResults().size());
            hasNextPage = reResponse.body().getNext() != null;
            int totalCount = reResponse.body().getCount();
            availableFilters = reResponse.body().getFilters();
            // loadProducts has already advanced currentPage when this reply arrives, so 2
            // corresponds to the request sent with page 1; that reply clears activeFilters.
            if (currentPage == 2)
                activeFilters = null;

            if (callback != null) {
                callback.run();
                responseProgress.setVisibility(View.GONE);
                sortButton.setVisibility(View.VISIBLE);
                listViewType.setVisibility(View.VISIBLE);
                filterButton.setVisibility(View.VISIBLE);
                productsRecyclerView.setVisibility(View.VISIBLE);
            }

            //                            Inform the adapter that there is no more data to load
            if (!hasNextPage) {
                productsAdapter.disableScrollListening();
            }

            // Removes any empty-state or error view left by an earlier empty or failed load now
            // that results exist.
            EmptyStateViews.removeAlternateViews((ViewGroup) responseProgress.getParent());

        } else if (ViewConstants.enabled) {            // enabled is set when directly loading content (caller is browse || deals)
            responseProgress.bringToFront();
            if (ListViewUtils.isListEmpty(products)) {
                // this is displayed only if we don't have other view displayed

                EmptyStateViews.showEmptyState(
                        activityContext,
                        (ViewGroup) responseProgress.getParent(),
                        EmptyStateViews.EmptyStateType.content,
                        -1
                );
            }
        } else if (ListViewUtils.isListEmpty(products)) {
            // this case happens when caller is search

            EmptyStateViews.showEmptyState(
                    activityContext,
                    (ViewGroup) responseProgress.getParent(),
                    EmptyStateViews.EmptyStateType.search,
                    -1
            );
            // INVISIBLE rather than GONE, so the bar still takes its space in the layout.
            filterAndSortBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * CONNECTION_ERROR and FAILURE have their own messages; other codes need an error body and
     * response to show anything.
     */
    private void handleError(int statusCode, String errorBody, Response<PagedResponse<Product>> reResponse) {
        responseProgress.setVisibility(View.GONE);

        // Messages are shown only when the recycler has no child views, so a failed later page
        // leaves the rows already on screen in place.
        if (productsRecyclerView.getChildCount() == 0) {
            ViewGroup parent = (ViewGroup) responseProgress.getParent();
            if (statusCode == ReportingCallback.CONNECTION_ERROR) {
                showConnectionMessage(parent);
            } else if (statusCode == ReportingCallback.FAILURE) {
                showFailedMessage(parent);
            } else if (errorBody != null && reResponse != null) {
                // Server errors show a message only when both an error body and a response are
                // available.
                showMessage(parent, statusCode, errorBody, reResponse.message());
            }
        } else if (ListViewUtils.isListEmpty(products)) {
                EmptyStateViews.showEmptyState(
                        activityContext,
                        (ViewGroup) responseProgress.getParent(),
                        EmptyStateViews.EmptyStateType.content,
                        -1
                );
        }
        Log.d(ViewConstants.LogTag.tag(this), "FUUUUUUUU (): " + statusCode);
        // currentPage is not stepped back here, so the next load asks for the page after the one
        // that failed.
        connectionHandled = false;
    }
}
