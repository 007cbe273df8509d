/*
 * Base fragment for a pageable review list whose subclasses supply the request through
 * executeRequest, which is given a Runnable holding the follow-up work. A full load resets page
 * and reviews. On the first load the follow-up builds the adapter; later steps hand a copy of
 * reviews to the adapter. With paging on, the adapter's load-more callback runs another request
 * and shows the grown list.
 */
package com.bridario.yaoota.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.bridario.yaoota.R;
import com.bridario.yaoota.networking.models.ProductReview;
import com.bridario.yaoota.ui.adapters.ReviewsRecyclerAdapter;
import com.bridario.yaoota.ui.adapters.loadmore.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public abstract class ListReviewsAbstract extends Fragment {

    /**
     * loadReviews replaces this list rather than clearing it, so the adapter built in setupAdapter
     * holds whichever list existed at that point.
     */
    List<ProductReview> reviews = new ArrayList<>();
    RecyclerView reviewsRecyclerView;
    ReviewsRecyclerAdapter adapter = null;
    int page;
    ProgressBar progressBar;
    Context context;
    boolean pagingEnabled = true;
    abstract void executeRequest(final Runnable runnable);

    void loadReviews(final boolean refresh){
        page = 1;
        reviews = new ArrayList<>();
        executeRequest(new Runnable() {
            @Override
            public void run() {
                if (refresh) {
                    setupAdapter();
                } else {
                    showReviews(false);
                }
            }
        });
    }

    void showReviews(boolean refresh){
        // A copy is given to setItems so the adapter's list is separate from reviews.
        ArrayList<ProductReview> tmp = new ArrayList<>(reviews);
        if(adapter != null) {
            adapter.setItems(tmp);
            if (refresh) {
                reviewsRecyclerView.smoothScrollToPosition(0);
            }
        }
    }

    void setupAdapter() {
        // Without paging the adapter gets a null listener, so it has no load-more callback to
        // call.
        if(!pagingEnabled) {
            adapter = new ReviewsRecyclerAdapter(getActivity(), reviewsRecyclerView, reviews, null);
        }
        else {
            adapter = new ReviewsRecyclerAdapter(getActivity(), reviewsRecyclerView, reviews, new OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    executeRequest(new Runnable() {
                        @Override
                        public void run() {
                            showReviews(false);
                        }
                    });
                }
            });
        }
        reviewsRecyclerView.setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_review_list, parent, false);
        context = getContext();
        ButterKnife.bind(this,v);

        reviewsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        reviewsRecyclerView.setHasFixedSize(true);
        // The list starts hidden. The progress bar is looked up by id here because the view
        // binding class assigns only reviewsRecyclerView.
        reviewsRecyclerView.setVisibility(View.GONE);

        progressBar = v.findViewById(R.id.all_reviews_progress);

        loadReviews(true);
        return v;
    }
}
