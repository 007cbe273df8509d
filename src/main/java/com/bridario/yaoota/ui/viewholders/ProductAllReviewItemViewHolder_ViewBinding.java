/*
 * Attaches the five views of a review row to the holder: a circular user image, a user name, a
 * rating bar, a creation date and a body text. Each view is found by its id and cast to the
 * field's type. A missing id or a view of another type makes Butter Knife throw while the holder
 * is being constructed.
 */
package com.bridario.yaoota.ui.viewholders;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bridario.yaoota.R;

import de.hdodenhof.circleimageview.CircleImageView;

import io.techery.properratingbar.ProperRatingBar;

public class ProductAllReviewItemViewHolder_ViewBinding<T extends ProductAllReviewItemViewHolder> implements Unbinder {
    public ProductAllReviewItemViewHolder_ViewBinding(T holder, View source) {
        // The ids are the specs_reviews layout ids, so this holder expects that row layout and no
        // other; a different layout fails here.
        holder.reviewUserImage = Utils.findRequiredViewAsType(source, R.id.specs_reviews_user_image, "field 'reviewUserImage'",
                CircleImageView.class);
        holder.reviewUserName = Utils.findRequiredViewAsType(source, R.id.specs_review_user_name, "field 'reviewUserName'",
                TextView.class);
        holder.reviewRating = Utils.findRequiredViewAsType(source, R.id.specs_reviews_rate, "field 'reviewRating'",
                ProperRatingBar.class);
        holder.reviewCreateDate = Utils.findRequiredViewAsType(source, R.id.specs_reviews_created_date, "field 'reviewCreateDate'",
                TextView.class);
        holder.reviewBody = Utils.findRequiredViewAsType(source, R.id.specs_reviews_body, "field 'reviewBody'", TextView.class);
    }

    @Override
    public void unbind() {
    }
}
