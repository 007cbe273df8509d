/*
 * Shows a product's reviews in a vertical list that pages in more as the user scrolls, and leaves
 * the fetch to subclasses through loadReviews. Setup waits for a connection: onConnected builds
 * the toolbar, reads the product id and starts the first load, whose callback creates the adapter.
 * While hasNextPage is true the adapter gets a load-more listener that calls loadReviews again and
 * refreshes the rows. currentPage, hasNextPage and reviews are the public fields the paging relies
 * on.
 */
package com.bridario.yaoota.ui.activities.abstracts;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bridario.yaoota.R;
import com.bridario.yaoota.ViewConstants;
import com.bridario.yaoota.types.ToolbarType;
import com.bridario.yaoota.networking.models.ProductReview;
import com.bridario.yaoota.ui.activities.BaseActivity;
import com.bridario.yaoota.ui.adapters.ProductReviewsAdapter;
import com.bridario.yaoota.ui.adapters.loadmore.OnLoadMoreListener;
import com.bridario.yaoota.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class ProductSpecsAllReviewsAbstract extends BaseActivity {
    public RecyclerView reviewsRecyclerView;
    public ProgressBar reviewsProgress;
    public TextView reviewsError;
    /**
     * startReviewLoad sets this to 1 and raises it to 2 as soon as the first loadReviews call
     * returns; any later changes are up to loadReviews.
     */
    public int currentPage;
    public boolean hasNextPage = true;
    public String productId;

    public Context activityContext = this;
    public List<ProductReview> reviews = new ArrayList<>();
    public ProductReviewsAdapter reviewsAdapter = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_product_specs_all_reviews;
    }

    @Override
    protected boolean hasNavigationDrawer() {
        return true;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // With a connection this calls onConnected and sets connectionHandled; without one it
        // shows the connection message, and the connectivity receiver runs setup once it is back.
        if (NetworkUtils.isNetworkAvailable(activityContext)) {
            onConnected();
            connectionHandled = true;
        } else {
            showConnectionMessage((ViewGroup)reviewsProgress.getParent());
        }
    }

    @Override
    protected void onConnected() {
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // setup toolbar title
        toolbar.setTitle(activityContext.getResources().getString(R.string.all_review_title));

        // A missing "product id" extra gives the string "0".
        productId = String.valueOf(getIntent().getIntExtra("product id", 0));

        reviewsRecyclerView.setLayoutManager(new LinearLayoutManager(activityContext));
        reviewsRecyclerView.setHasFixedSize(true);

        startReviewLoad();
    }

    @Override
    protected ToolbarType getToolbarType() {
        return ViewConstants.enabled ? ToolbarType.SEARCHABLE_TOOLBAR : ToolbarType.CASE_SEARCHABLE_TOOLBAR;
    }

    /**
     * Each call starts again from an empty reviews list; the increment runs as soon as loadReviews
     * returns, whether or not its callback has run yet.
     */
    void startReviewLoad() {
        currentPage = 1;
        reviews = new ArrayList<>();
        loadReviews(new Runnable() {
            @Override
            public void run() {
                setupAdapter();
            }
        });
        currentPage++;
    }

    void setupAdapter(){
        if (!hasNextPage) {
            reviewsAdapter = new ProductReviewsAdapter(BaseActivity.currentActivity, reviewsRecyclerView, reviews,  null);
        } else {
            // The listener fetches on every load-more event; only its callback checks hasNextPage,
            // which then turns load-more off.
            reviewsAdapter = new ProductReviewsAdapter(BaseActivity.currentActivity, reviewsRecyclerView, reviews, new OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    loadReviews(new Runnable() {
                        @Override
                        public void run() {
                            // The new page is already in reviews, which the adapter shares: the
                            // footer goes, the rows are redrawn, and paging stops after the last
                            // page.
                            reviewsAdapter.removeFooter();
                            reviewsAdapter.notifyDataSetChanged();
                            if (!hasNextPage)
                                reviewsAdapter.disableLoadMore();
                        }
                    });
                }
            });
        }
        reviewsRecyclerView.setAdapter(reviewsAdapter);
    }

    public abstract void loadReviews(Runnable callback);
}
