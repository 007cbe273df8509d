/*
 * Holds a review row's user, review and product views and opens SingleReviewActivity when the
 * product section is tapped. The holder keeps the context and the review list it shares with the
 * adapter. It tags the review body view with itself. A tap sends the review at the current adapter
 * position as an intent extra.
 */
package com.bridario.yaoota.ui.viewholders;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bridario.yaoota.networking.models.ProductReview;
import com.bridario.yaoota.ui.activities.SingleReviewActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import io.techery.properratingbar.ProperRatingBar;

import java.util.List;

public class ReviewsFragmentViewHolder extends RecyclerView.ViewHolder {
    Context context;
    public CircleImageView userImage;
    public TextView userName;
    public TextView dateCreated;
    public TextView reviewBody;
    public ImageView productImage;
    public TextView productTitle;
    public ProperRatingBar productRating;
    /**
     * Shared with the adapter and indexed by adapter position, so it must match the adapter's
     * contents.
     */
    List<ProductReview> reviews;

    public ReviewsFragmentViewHolder(View itemView, Context context, List<ProductReview> reviews, RecyclerView recyclerView) {
        super(itemView);
        this.reviews = reviews;
        this.context = context;
        // Must come before setTag, since reviewBody is null until the views are bound.
        ButterKnife.bind(this, itemView);
        // Storing the holder as the body view's tag lets code that has only that view get back to
        // this holder.
        reviewBody.setTag(this);
    }

    /**
     * The review at this position is sent as an intent extra; a tap while the list is being
     * updated has no position and is ignored.
     */
    void reviewSectionExpand(){
        if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
        Intent intent = new Intent(context, SingleReviewActivity.class);
        // The whole ProductReview object goes into the extra, so it must be a type Intent accepts,
        // Serializable or Parcelable.
        intent.putExtra("review content",reviews.get(getAdapterPosition()));
        context.startActivity(intent);
    }

}
