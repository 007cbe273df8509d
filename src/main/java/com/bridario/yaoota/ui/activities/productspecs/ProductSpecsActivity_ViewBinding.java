/*
 * Binds ProductSpecsActivity's view fields to layout views with Butter Knife and wires four click
 * handlers. The constructor first lets the base binding set the shared activity views, then looks
 * up each id under source. A missing view, or one of a different class, throws, and the quoted
 * description becomes part of that exception's message. Each clickable view is looked up once,
 * cast into its field and given a listener that calls the activity method named in its
 * description.
 */
package com.bridario.yaoota.ui.activities.productspecs;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bridario.yaoota.R;
import com.bridario.yaoota.ui.activities.BaseActivity_ViewBinding;
import com.bridario.yaoota.ui.views.slider_library.Indicators.PagerIndicator;
import com.bridario.yaoota.ui.views.slider_library.SliderLayout;
import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.rey.material.widget.ImageButton;

import io.techery.properratingbar.ProperRatingBar;

/**
 * Generic over T, so the binding accepts ProductSpecsActivity or any subclass and hands the same
 * target to the base binding.
 */
public class ProductSpecsActivity_ViewBinding<T extends ProductSpecsActivity> extends BaseActivity_ViewBinding<T> {

    /**
     * The target's fields are assigned directly from here, so they cannot be private; source is
     * the root view searched for every id.
     */
    public ProductSpecsActivity_ViewBinding(final T target, View source) {
        // The base binding sets the fields inherited from the base activity before the
        // product-specific ones are set.
        super(target, source);
        // findRequiredViewAsType combines the lookup and the type check; the description string
        // appears only in the failure message.
        target.productSpecsContainer = Utils.findRequiredViewAsType(source, R.id.product_specs_container, "field 'productSpecsContainer'", ScrollView.class);
        target.productTitle = Utils.findRequiredViewAsType(source, R.id.product_specs_title, "field 'productTitle'", TextView.class);
        target.productDescription = Utils.findRequiredViewAsType(source, R.id.product_specs_description, "field 'productDescription'", ExpandableTextView.class);
        target.productPrice = Utils.findRequiredViewAsType(source, R.id.product_specs_price, "field 'productPrice'", TextView.class);
        target.priceDropPercentage = Utils.findRequiredViewAsType(source, R.id.price_drop_percentage, "field 'priceDropPercentage'", TextView.class);
        target.price_drop_container = Utils.findRequiredViewAsType(source, R.id.price_drop_container, "field 'price_drop_container'", LinearLayout.class);
        target.price_drop_icon = Utils.findRequiredViewAsType(source, R.id.price_drop_icon, "field 'price_drop_icon'", ImageView.class);
        target.priceContainer = Utils.findRequiredViewAsType(source, R.id.price_container, "field 'priceContainer'", LinearLayout.class);
        target.specsTitle = Utils.findRequiredViewAsType(source, R.id.product_specs_details, "field 'specsTitle'", TextView.class);
        target.imageSlider = Utils.findRequiredViewAsType(source, R.id.product_specs_slider, "field 'imageSlider'", SliderLayout.class);
        // One local is reused for each clickable view, because each one needs both its field set
        // and a listener attached.
        View view;
        // The plain lookup keeps the View so that a listener can be attached to it after castView
        // checks its type for the field.
        view = Utils.findRequiredView(source, R.id.product_specs_buy, "field 'buyButton' and method 'goToBuy'");
        target.buyButton = Utils.castView(view, R.id.product_specs_buy, "field 'buyButton'", Button.class);
        // DebouncingOnClickListener drops clicks that arrive before the main thread has handled
        // the previous one, so a fast double tap calls goToBuy once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.goToBuy();
            }
        });
        // Same pattern as the buy button: the favorite view becomes an ImageButton field and its
        // clicks call addToFavorites.
        view = Utils.findRequiredView(source, R.id.product_favorite, "field 'favoriteButton' and method 'addToFavorites'");
        target.favoriteButton = Utils.castView(view, R.id.product_favorite, "field 'favoriteButton'", ImageButton.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.addToFavorites();
            }
        });
        // Review button clicks call writeReview.
        view = Utils.findRequiredView(source, R.id.product_review, "field 'reviewButton' and method 'writeReview'");
        target.reviewButton = Utils.castView(view, R.id.product_review, "field 'reviewButton'", Button.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.writeReview();
            }
        });
        // The "more" text view works as a button; its clicks call goSeeDescription.
        view = Utils.findRequiredView(source, R.id.product_specs_more, "field 'seeMoreSpecs' and method 'goSeeDescription'");
        target.seeMoreSpecs = Utils.castView(view, R.id.product_specs_more, "field 'seeMoreSpecs'", TextView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.goSeeDescription();
            }
        });
        // The remaining views get no listeners and are only assigned to fields.
        target.productSpecsSummary = Utils.findRequiredViewAsType(source, R.id.product_specs_summary, "field 'productSpecsSummary'", LinearLayout.class);
        target.paymentDetails = Utils.findRequiredViewAsType(source, R.id.product_specs_payment_details, "field 'paymentDetails'", LinearLayout.class);
        target.productRating = Utils.findRequiredViewAsType(source, R.id.product_specs_rate, "field 'productRating'", ProperRatingBar.class);
        target.productImageView = Utils.findRequiredViewAsType(source, R.id.product_specs_image, "field 'productImageView'", ImageView.class);
        // A layout that lacks custom_indicator, or holds it as another class, makes this
        // constructor throw before the activity can use any field.
        target.pagerIndicator= Utils.findRequiredViewAsType(source, R.id.custom_indicator, "field 'pagerIndicator'", PagerIndicator.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.product_specs_progress, "field 'progressBar'", ProgressBar.class);
        target.productLayout = Utils.findRequiredViewAsType(source, R.id.product_specs_layout, "field 'productLayout'", LinearLayout.class);
        target.descriptionLayout= Utils.findRequiredViewAsType(source, R.id.product_specs_description_layout, "field 'descriptionLayout'", RelativeLayout.class);
        target.descriptionTitle= Utils.findRequiredViewAsType(source, R.id.descriptionTitle, "field 'descriptionTitle'", TextView.class);
        target.productReviewsSummary= Utils.findRequiredViewAsType(source, R.id.product_reviews_summary, "field 'productReviewsSummary'", ListView.class);
        target.productSimilarSummary= Utils.findRequiredViewAsType(source, R.id.product_similar_summary, "field 'productSimilarSummary'", ListView.class);
        target.reviewsTitle= Utils.findRequiredViewAsType(source, R.id.product_specs_reviews_title, "field 'reviewsTitle'", TextView.class);
        target.similarTitle= Utils.findRequiredViewAsType(source, R.id.product_specs_similar_title, "field 'similarTitle'", TextView.class);
        target.ratingContainer= Utils.findRequiredViewAsType(source, R.id.product_specs_rate_container, "field 'ratingContainer'", LinearLayout.class);
        target.liveExtractorLayout= Utils.findRequiredViewAsType(source, R.id.live_extractor_layout, "field 'liveExtractorLayout'", LinearLayout.class);
        target.liveExtractorStatusTxt= Utils.findRequiredViewAsType(source, R.id.live_extractor_status_txt, "field 'liveExtractorStatusTxt'", TextView.class);
        target.liveExtractorStatusProgress= Utils.findRequiredViewAsType(source, R.id.live_extractor_status_progress, "field 'liveExtractorStatusProgress'", ProgressBar.class);
    }


}
