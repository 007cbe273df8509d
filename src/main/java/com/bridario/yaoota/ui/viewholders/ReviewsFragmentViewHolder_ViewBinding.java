/*
 * Attaches the user, date, body, product image, title and rating views of a review row to the
 * holder, and makes a tap on the product section call reviewSectionExpand. Seven views are stored
 * as fields. The product section is looked up only as a click source and is not kept on the
 * holder. A missing id or a view of the wrong type makes Butter Knife throw while the holder is
 * being built.
 */
package com.bridario.yaoota.ui.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bridario.yaoota.R;

import de.hdodenhof.circleimageview.CircleImageView;

import io.techery.properratingbar.ProperRatingBar;

public class ReviewsFragmentViewHolder_ViewBinding<T extends ReviewsFragmentViewHolder> implements Unbinder {
    public ReviewsFragmentViewHolder_ViewBinding(final T holder, View source) {
        holder.userImage = Utils.findRequiredViewAsType(source, R.id.reviews_user_image, "field 'userImage'", CircleImageView.class);
        holder.userName = Utils.findRequiredViewAsType(source, R.id.reviews_user_name, "field 'userName'", TextView.class);
        holder.dateCreated =  Utils.findRequiredViewAsType(source, R.id.reviews_created_date, "field 'dateCreated'", TextView.class);
        holder.reviewBody =  Utils.findRequiredViewAsType(source, R.id.reviews_body, "field 'reviewBody'", TextView.class);
        holder.productImage =  Utils.findRequiredViewAsType(source, R.id.reviews_product_image, "field 'productImage'", ImageView.class);
        holder.productTitle =  Utils.findRequiredViewAsType(source, R.id.review_product_title, "field 'productTitle'", TextView.class);
        holder.productRating = Utils.findRequiredViewAsType(source, R.id.reviews_product_rate, "field 'productRating'", ProperRatingBar.class);
        // The error text names only the method, because this view serves only as the click target
        // and is not stored.
        View viewSource = Utils.findRequiredView(source, R.id.reviews_product_section, "method 'reviewSectionExpand'");
        // The debouncing listener ignores repeat taps until its flag is reset on the next
        // main-thread post, so one tap opens one review screen.
        viewSource.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                holder.reviewSectionExpand();
            }
        });
    }

    @Override
    public void unbind() {
    }
}
