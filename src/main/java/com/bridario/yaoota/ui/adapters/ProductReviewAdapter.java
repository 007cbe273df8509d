/*
 * Feeds an adapter-backed list from ProductReview objects, inflating specs_item_review_layout or
 * reusing a recycled row. Each row is filled with reviewer name, text, rating, formatted date and
 * avatar. The list given to the constructor is held by reference, so its contents at call time
 * decide what getCount and getView report.
 */
package com.bridario.yaoota.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bridario.yaoota.R;
import com.bridario.yaoota.util.DateUtils;
import com.bridario.yaoota.util.ImageUtils;
import com.bridario.yaoota.networking.models.ProductReview;

import de.hdodenhof.circleimageview.CircleImageView;

import io.techery.properratingbar.ProperRatingBar;

import java.util.List;

public class ProductReviewAdapter extends BaseAdapter {
    /**
     * context and activity hold the same Activity; context is used for date formatting and
     * activity for image loading.
     */
    private Context context;
    private List<ProductReview> reviews;
    private Activity activity;

    public ProductReviewAdapter(Activity activity, List<ProductReview> reviews) {
        this.context = activity;
        this.activity = activity;
        this.reviews = reviews;
    }

    @Override
    public int getCount() {
        // size() is called directly, so the list must be non-null.
        return reviews.size();
    }

    @Override
    public ProductReview getItem(int position) {
        return reviews.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow positions rather than reviews.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        // A recycled convertView is reused as-is, and every field below is set again so nothing
        // from the previous review remains.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            view = inflater.inflate(R.layout.specs_item_review_layout, parent, false);
        } else {
            view = convertView;
        }
        ProductReview review = getItem(position);

        TextView mUserName = view.findViewById(R.id.specs_review_user_name);
        // getUser must be non-null for every review; it is dereferenced here and again for the
        // avatar.
        mUserName.setText(review.getUser().getName());

        TextView mReviewBody = view.findViewById(R.id.specs_reviews_body);
        mReviewBody.setText(review.getReview());

        ProperRatingBar mProductRating = view.findViewById(R.id.specs_reviews_rate);
        mProductRating.setRating(review.getRating());

        TextView mDateCreated = view.findViewById(R.id.specs_reviews_created_date);
        mDateCreated.setText(DateUtils.formatDate(review.getCreated(),context));

        CircleImageView mUserImage = view.findViewById(R.id.specs_reviews_user_image);
        ImageUtils.loadImageWithPlaceholders(activity, review.getUser().getAvatar(), mUserImage,
                R.drawable.progress_drawable, R.drawable.drawer_default_avatar);

        return view;
    }
}
