/*
 * Fetches product reviews page by page and appends them to the shared reviews list that the
 * inherited adapter shows. The base class calls executeRequest, optionally with a callback to run
 * after new items are added. The request is kept in reviewsCall so onDestroy can cancel it. A
 * successful page reveals the list and decides whether more pages may follow. An empty first
 * result, or a failure while nothing is loaded yet, swaps the spinner area for an empty or error
 * view.
 */
package com.bridario.yaoota.ui.fragments;

import android.view.View;
import android.view.ViewGroup;

import com.bridario.yaoota.R;
import com.bridario.yaoota.YaootaApplication;
import com.bridario.yaoota.networking.callback.ReportingCallback;
import com.bridario.yaoota.networking.models.PagedResponse;
import com.bridario.yaoota.networking.models.ProductReview;
import com.bridario.yaoota.ui.views.EmptyStateViews;
import com.bridario.yaoota.util.ListViewUtils;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Reviews fragment. Shows a paged list of product reviews.
 */
public class ReviewsFragment extends ListReviewsAbstract {

    /**
     * Holds only the latest request, since each executeRequest call overwrites it, so onDestroy
     * cancels just the most recent one.
     */
    private Call<PagedResponse<ProductReview>> reviewsCall;

    @Override
    void executeRequest(final Runnable callback) {
        // The page goes up once, right after the request is enqueued, so the next call asks for
        // the following page.
        reviewsCall = YaootaApplication.getApi().getService().listProductsReviews(page);

        reviewsCall.enqueue(new ReportingCallback<PagedResponse<ProductReview>>() {
            @Override
            public void onSuccess(Response<PagedResponse<ProductReview>> response) {
                progressBar.setVisibility(View.GONE);
                // A zero count means the server returned no reviews; the empty view appears only
                // when nothing was loaded earlier, so a later empty page leaves the shown list
                // alone.
                if (response.body().getCount() != 0) {
                    reviews.addAll(response.body().getResults());
                    reviewsRecyclerView.setVisibility(View.VISIBLE);
                    // A null next link marks the last page, e.g. page 4 of 4, which turns paging
                    // off and tells the adapter to stop offering more.
                    pagingEnabled = response.body().getNext() != null;
                    if (callback != null)
                        callback.run();
                    if (!pagingEnabled)
                        adapter.disableLoadMore();
                } else if (ListViewUtils.isListEmpty(reviews)) {
                    EmptyStateViews.showEmptyState(context,
                            (ViewGroup) progressBar.getParent(),
                            EmptyStateViews.EmptyStateType.noreviews, -1);
                }
            }

            @Override
            public void onHttpError(int httpCode) {
                if (ListViewUtils.isListEmpty(reviews)) {
                    // CONNECTION_ERROR and FAILURE choose the connection or failed
                    // empty state; any other code shows the error view only when an error body is
                    // present.
                    if (httpCode == CONNECTION_ERROR) {
                        EmptyStateViews.showEmptyState(context, (ViewGroup) progressBar.getParent(),
                                EmptyStateViews.EmptyStateType.connection, -1);
                    } else if (httpCode == FAILURE) {
                        EmptyStateViews.showEmptyState(context,
                                (ViewGroup) progressBar.getParent(), EmptyStateViews.EmptyStateType.failed, -1);
                    } else {
                        if (errorBody != null) {
                            EmptyStateViews.showErrorView(context, (ViewGroup) progressBar.getParent(),
                                    httpCode, errorBody, lastResponse.message());
                        }
                    }
                }
                // The spinner is hidden in every error case, including the one where no view is
                // added.
                progressBar.setVisibility(View.GONE);
            }
        });
        page++;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (reviewsCall != null)
            reviewsCall.cancel();
    }

    @Override
    public void onResume() {
        super.onResume();
        YaootaApplication.trackScreen(getContext().getResources().getString(R.string.screen_reviews));
    }
}
