/*
 * Shows a single product review that arrives through the launching Intent: who wrote it, when, the
 * text, the star rating, and the reviewed product's title and image. Setup runs through
 * onConnected, which initViews calls once the layout's views are bound. Tapping the product
 * section calls viewProductSpecs, which opens that product's specs screen and records an analytics
 * event. The product's id and URL for that step come from the same review object that bindReview
 * displays.
 */
package com.bridario.yaoota.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridario.yaoota.R;
import com.bridario.yaoota.YaootaApplication;
import com.bridario.yaoota.types.ToolbarType;
import com.bridario.yaoota.ViewConstants.LogTag;
import com.bridario.yaoota.networking.models.ProductReview;
import com.bridario.yaoota.ui.activities.productspecs.ProductSpecsActivity;
import com.bridario.yaoota.util.DateUtils;
import com.bridario.yaoota.util.DialogHelper;
import com.bridario.yaoota.util.ImageUtils;
import com.bridario.yaoota.util.NetworkUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import io.techery.properratingbar.ProperRatingBar;

public class SingleReviewActivity extends BaseActivity {

    CircleImageView userImage;
    TextView userName;
    TextView dateCreated;
    TextView reviewBody;
    ImageView productImage;
    TextView productTitle;
    ProperRatingBar productRating;
    private ProductReview review;
    private Context context;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_single_review;
    }

    /**
     * Setup goes straight to onConnected, so it does not wait for a connectivity callback;
     * everything it shows comes from the Intent.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
        onConnected();
    }

    @Override
    protected void onConnected() {
        context = this;
        setupToolbar(toolbar);
        toolbar.setTitle(context.getResources().getString(R.string.drawer_reviews));

        setupToolbarNavigation();

        // The review must be put on the Intent as a Parcelable under exactly this key. If it is
        // absent, review is null and the getReview call on the next line fails before anything is
        // displayed.
        review = getIntent().getParcelableExtra("review content");

        String updatedReview = review.getReview();
        Log.d(LogTag.tag(context), "" + updatedReview);
        // Lifts any line cap on the body so the full review text is shown rather than a shortened
        // preview.
        reviewBody.setMaxLines(Integer.MAX_VALUE);
        bindReview(review);
    }

    @Override
    protected ToolbarType getToolbarType() {
        return ToolbarType.SEARCHABLE_TOOLBAR;
    }

    @Override
    protected boolean hasNavigationDrawer() {
        return true;
    }

    /**
     * Only starts the specs screen when the network check passes; otherwise the no-internet dialog
     * is shown and no tracking event is sent.
     */
    void viewProductSpecs() {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            DialogHelper.showNoInternetDialog(currentActivity);
        } else {
            Intent intent = new Intent(context, ProductSpecsActivity.class);
            intent.putExtra("product id", review.getProduct().getId());
            context.startActivity(intent);
            YaootaApplication.trackEvent(
                    context.getResources().getString(R.string.event_category_product),
                    context.getResources().getString(R.string.event_action_view),
                    review.getProduct().getUrl()
            );
        }

    }

    /**
     * Both images load with the progress drawable first and then fall back to a placeholder. The
     * product falls back to the generic placeholder and the user to the default drawer avatar. The
     * date goes through DateUtils.formatDate with this activity as context before display.
     */
    private void bindReview(ProductReview review) {
        String prodImageUrl = review.getProduct().getImage();
        String userImageUrl = review.getUser().getAvatar();
        String date = DateUtils.formatDate(review.getCreated(), context);
        userName.setText(review.getUser().getName());
        reviewBody.setText(review.getReview());
        dateCreated.setText(date);
        productRating.setRating(review.getRating());
        productTitle.setText(review.getProduct().getTitle());
        ImageUtils.loadImageWithPlaceholders(currentActivity, prodImageUrl, productImage, R.drawable.progress_drawable, R.drawable.default_placeholder);
        ImageUtils.loadImageWithPlaceholders(currentActivity, userImageUrl, userImage, R.drawable.progress_drawable, R.drawable.drawer_default_avatar);
    }
}
