/*
 * Binds ProductReview entries to RecyclerView rows through a base adapter that also takes a
 * load-more callback. Each row shows the reviewer, review text, date, rating and the reviewed
 * product's title and image. The list and RecyclerView given to the constructor go both to the
 * base class and to every ReviewsFragmentViewHolder, so holders work with that same list instance.
 */
package com.bridario.yaoota.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bridario.yaoota.R;
import com.bridario.yaoota.util.DateUtils;
import com.bridario.yaoota.util.ImageUtils;
import com.bridario.yaoota.networking.models.ProductReview;
import com.bridario.yaoota.ui.adapters.loadmore.OnLoadMoreListener;
import com.bridario.yaoota.ui.viewholders.ReviewsFragmentViewHolder;

import java.util.List;

public class ReviewsRecyclerAdapter extends AbstractRecyclerViewFooterAdapter<ProductReview> {
    private Context context;
    private Activity activity;
    /**
     * Package-private so each new view holder can be given the same list and RecyclerView.
     */
    List<ProductReview> reviews;
    RecyclerView recyclerView;

    public ReviewsRecyclerAdapter(Activity activity,RecyclerView recyclerView,List<ProductReview> reviews, OnLoadMoreListener onLoadMoreCallback) {
        super(recyclerView, reviews, onLoadMoreCallback);
        this.context = activity;
        this.activity = activity;
        this.reviews = reviews;
        this.recyclerView = recyclerView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.review_item_layout, parent, false);
        // Every holder gets the context, the constructor's review list and the RecyclerView.
        return new ReviewsFragmentViewHolder(view,context,reviews,recyclerView);
    }

    @Override
    public void setItems(List<ProductReview> reviews) {
        super.setItems(reviews);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position ) {
        // getItem may return null; such a row is left unchanged.
        final ProductReview review = getItem(position);
        if (null != review) {
            ReviewsFragmentViewHolder reviewViewHolder = (ReviewsFragmentViewHolder) viewHolder;

            // Product and user must be non-null on every review, since both are dereferenced
            // before any view is set.
            String productImage = review.getProduct().getImage();
            String user_image = review.getUser().getAvatar();
            String date = DateUtils.formatDate(review.getCreated(),context);

            reviewViewHolder.userName.setText(review.getUser().getName());
            reviewViewHolder.reviewBody.setText(review.getReview());
            reviewViewHolder.dateCreated.setText(date);
            reviewViewHolder.productRating.setRating(review.getRating());
            reviewViewHolder.productTitle.setText(review.getProduct().getTitle());

            // Two loads per row: the product image falls back to default_placeholder, and the
            // avatar to drawer_default_avatar.
            ImageUtils.loadImageWithPlaceholders(activity,productImage,reviewViewHolder.productImage,
                    R.drawable.progress_drawable, R.drawable.default_placeholder);
            ImageUtils.loadImageWithPlaceholders(activity, user_image, reviewViewHolder.userImage,
                    R.drawable.progress_drawable, R.drawable.drawer_default_avatar);

        }
    }
}
