/*
 * Connects SingleReviewActivity's package-private view fields to their layout ids and routes
 * clicks on the product section to viewProductSpecs. The superclass constructor runs first, so
 * BaseActivity's own bindings are in place before these. Each lookup is a required one, so the
 * layout must contain all eight ids or binding fails here.
 */
package com.bridario.yaoota.ui.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bridario.yaoota.R;

import de.hdodenhof.circleimageview.CircleImageView;

import io.techery.properratingbar.ProperRatingBar;

public class SingleReviewActivity_ViewBinding<T extends SingleReviewActivity> extends BaseActivity_ViewBinding<T> {
    public SingleReviewActivity_ViewBinding(T target, View source) {
        super(target, source);

        target.userImage = Utils.findRequiredViewAsType(source, R.id.reviews_user_image, "field 'userImage'", CircleImageView.class);
        target.userName = Utils.findRequiredViewAsType(source, R.id.reviews_user_name, "field 'userName'", TextView.class);
        target.dateCreated = Utils.findRequiredViewAsType(source, R.id.reviews_created_date, "field 'dateCreated'", TextView.class);
        target.reviewBody = Utils.findRequiredViewAsType(source, R.id.reviews_body, "field 'reviewBody'", TextView.class);
        target.productImage = Utils.findRequiredViewAsType(source, R.id.reviews_product_image, "field 'productImage'", ImageView.class);
        target.productTitle = Utils.findRequiredViewAsType(source, R.id.review_product_title, "field 'productTitle'", TextView.class);
        target.productRating = Utils.findRequiredViewAsType(source, R.id.reviews_product_rate, "field 'productRating'", ProperRatingBar.class);

        View view;
        view = Utils.findRequiredView(source, R.id.reviews_product_section, "method 'viewProductSpecs'");
        // DebouncingOnClickListener drops rapid repeat taps, so a double tap does not start
        // ProductSpecsActivity twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.viewProductSpecs();
            }
        });
    }
}
