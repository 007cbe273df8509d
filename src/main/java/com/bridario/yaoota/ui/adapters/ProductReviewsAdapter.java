/*
 * Lists a product's reviews on top of the footer adapter, so the list grows page by page through
 * the OnLoadMoreListener. It supplies the review row layout and fills each row with the author's
 * name, avatar, text and rating.
 */
package com.bridario.yaoota.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bridario.yaoota.R;
import com.bridario.yaoota.networking.models.ProductReview;
import com.bridario.yaoota.ui.adapters.loadmore.OnLoadMoreListener;
import com.bridario.yaoota.ui.viewholders.ProductAllReviewItemViewHolder;
import com.bridario.yaoota.util.ImageUtils;

import java.util.List;

public class ProductReviewsAdapter extends AbstractRecyclerViewFooterAdapter<ProductReview> {

    private Activity activity;
    private Context context;
    RecyclerView recyclerView;


    /**
     * The same activity serves as both context and image-loading host; the RecyclerView is kept
     * for the row holders.
     */
    public ProductReviewsAdapter(Activity activity, RecyclerView recyclerView, List<ProductReview> reviewList, final OnLoadMoreListener listener) {
        super(recyclerView, reviewList, listener);
        this.recyclerView = recyclerView;
        this.context = activity;
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.product_reviews_item_layout, parent, false);
        // Each holder receives the adapter's own list from getItems, so it sees items appended
        // later.
        return new ProductAllReviewItemViewHolder(v,context,getItems(),recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // getItem returns null for a footer row or a position past the end, and those rows are
        // left unbound.
        ProductReview review = getItem(position);
        if (review != null) {
            ProductAllReviewItemViewHolder viewHolder = (ProductAllReviewItemViewHolder) holder;
            String avatar = review.getUser().getAvatar();
            String name = review.getUser().getName();
            String body = review.getReview();
            int rating = review.getRating();
            viewHolder.reviewUserName.setText(name);
            viewHolder.reviewBody.setText(body);
            // Removes any line limit a reused holder may carry, so each review shows in full.
            viewHolder.reviewBody.setMaxLines(Integer.MAX_VALUE);
            viewHolder.reviewRating.setRating(rating);
            // The creation date view is hidden on every row.
            viewHolder.reviewCreateDate.setVisibility(View.GONE);
            ImageUtils.loadImageWithPlaceholders(activity, avatar,
                    viewHolder.reviewUserImage, R.drawable.progress_drawable, R.drawable.drawer_default_avatar);
        }
    }



}
