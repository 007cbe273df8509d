/*
 * Holder for one review in the full review list. It exposes the user image, name, rating, date and
 * body views for the adapter to fill. Its constructor binds those views from the item view.
 */
package com.bridario.yaoota.ui.viewholders;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bridario.yaoota.networking.models.ProductReview;

import de.hdodenhof.circleimageview.CircleImageView;

import io.techery.properratingbar.ProperRatingBar;

import java.util.List;

public class ProductAllReviewItemViewHolder extends RecyclerView.ViewHolder{
    public CircleImageView reviewUserImage;
    public TextView reviewUserName;
    public ProperRatingBar reviewRating;
    public TextView reviewCreateDate;
    public TextView reviewBody;

    public ProductAllReviewItemViewHolder(View itemView, Context context, List<ProductReview> reviews, RecyclerView recyclerView) {
        super(itemView);
        // After this call all five public view fields are set, before the adapter first binds data
        // to the row.
        ButterKnife.bind(this, itemView);
    }
}
