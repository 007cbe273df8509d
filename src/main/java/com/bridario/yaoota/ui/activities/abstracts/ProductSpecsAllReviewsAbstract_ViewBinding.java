/*
 * Binds the review list's RecyclerView, progress bar and error text into
 * ProductSpecsAllReviewsAbstract's fields after the base binding. Each lookup is required, so a
 * missing id makes binding throw. initViews uses reviewsProgress's parent, so this has to run
 * first.
 */
package com.bridario.yaoota.ui.activities.abstracts;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.bridario.yaoota.R;
import com.bridario.yaoota.ui.activities.BaseActivity_ViewBinding;

public class ProductSpecsAllReviewsAbstract_ViewBinding<T extends ProductSpecsAllReviewsAbstract> extends BaseActivity_ViewBinding<T> {
    public ProductSpecsAllReviewsAbstract_ViewBinding(T target, View source) {
        super(target, source);

        target.reviewsRecyclerView = Utils.findRequiredViewAsType(source, R.id.all_reviews_recycler_view, "field 'reviewsRecyclerView'", RecyclerView.class);
        target.reviewsProgress = Utils.findRequiredViewAsType(source, R.id.product_reviews_progress, "field 'reviewsProgress'", ProgressBar.class);
        target.reviewsError = Utils.findRequiredViewAsType(source, R.id.product_reviews_error, "field 'reviewsError'", TextView.class);
    }
}
