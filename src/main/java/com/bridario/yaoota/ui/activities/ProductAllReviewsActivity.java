/*
 * Loads a product's reviews one page at a time into the shared reviews list. Each loadReviews call
 * requests reviewsPage and advances it right away; a failed request steps it back so the next call
 * asks for the same page again. Successful pages append results, update hasNextPage, reveal the
 * list and run the callback, while an empty reply on an empty list shows the content empty state
 * and errors show a connection, failure or server message.
 */
package com.bridario.yaoota.ui.activities;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bridario.yaoota.ViewConstants;
import com.bridario.yaoota.YaootaApplication;
import com.bridario.yaoota.util.ListViewUtils;
import com.bridario.yaoota.networking.callback.ReportingCallback;
import com.bridario.yaoota.networking.models.PagedResponse;
import com.bridario.yaoota.networking.models.ProductReview;
import com.bridario.yaoota.ui.activities.abstracts.ProductSpecsAllReviewsAbstract;
import com.bridario.yaoota.ui.views.EmptyStateViews;

import retrofit2.Response;

public class ProductAllReviewsActivity extends ProductSpecsAllReviewsAbstract {

    /**
     * Next page to request, starting at 1.
     */
    private int reviewsPage = 1;


    @Override
    public void loadReviews(Runnable callback) {
        YaootaApplication.getApi().getService().listProductReviews(productId, reviewsPage)
                .enqueue(new ReportingCallback<PagedResponse<ProductReview>>() {
                    @Override
                    public void onSuccess(Response<PagedResponse<ProductReview>> reResponce) {
//                        Show the empty state only when no reviews have been loaded yet
                        if (reResponce.body().getCount() == 0) {
                            if (ListViewUtils.isListEmpty(reviews)) {

                                EmptyStateViews.showEmptyState(
                                        activityContext,
                                        (ViewGroup) reviewsProgress.getParent(),
                                        EmptyStateViews.EmptyStateType.content,
                                        -1
                                );
                            }
                            // An empty reply returns before hasNextPage, the progress view or the
                            // callback are touched.
                            return;
                        }

                        reviews.addAll(reResponce.body().getResults());
                        hasNextPage = reResponce.body().getNext() != null;
                        reviewsProgress.setVisibility(View.GONE);
                        reviewsError.setVisibility(View.GONE);
                        reviewsRecyclerView.setVisibility(View.VISIBLE);

                        if (callback != null)
                            callback.run();
                    }

                    @Override
                    public void onHttpError(int statusCode) {
                        // The failed page is asked for again by the next load.
                        reviewsPage--;
                        Log.d(ViewConstants.LogTag.tag(this), "FUUU Review Activity(" + statusCode + ")");
                        ViewGroup parent = (ViewGroup) reviewsProgress.getParent();
                        // CONNECTION_ERROR and FAILURE are the callback's own status constants,
                        // used in place of HTTP codes.
                        if (statusCode == CONNECTION_ERROR) {
                            showConnectionMessage(parent);
                        } else if (statusCode == FAILURE) {
                            showFailedMessage(parent);
                        } else {
                            // Other codes show a message only when an error body came back.
                            if (errorBody != null)
                                showMessage(parent, statusCode, errorBody, lastResponse.message());
                        }
                    }
                });
        // Incremented right after enqueueing, before the response arrives; a failure steps it
        // back.
        reviewsPage++;
    }
}
