/*
 * Renders ProductSpecs as similar-product rows, each with title, price, rating, review count,
 * merchant and first image. Every row gets two click handlers. The buy button opens the merchant
 * URL in a custom tab and then records a tracking event. The row itself starts
 * ProductSpecsActivity for a result, passing the product id and row index. The list from the
 * constructor is held by reference, and getSpecs swaps a null list for an empty one.
 */
package com.bridario.yaoota.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridario.yaoota.R;
import com.bridario.yaoota.YaootaApplication;
import com.bridario.yaoota.networking.browser.CustomTabLauncher;
import com.bridario.yaoota.util.ImageUtils;
import com.bridario.yaoota.util.PriceFormatter;
import com.bridario.yaoota.networking.models.ProductSpecs;
import com.bridario.yaoota.ui.activities.productspecs.ProductSpecsActivity;

import io.techery.properratingbar.ProperRatingBar;

import java.util.ArrayList;
import java.util.List;

public class ProductSpecsAdapter extends BaseAdapter {
    /**
     * context and activity refer to the same Activity passed to the constructor.
     */
    private Context context;
    private List<ProductSpecs> specs;
    private final Activity activity;

    public ProductSpecsAdapter(Activity activity,List<ProductSpecs> specs) {
        this.context = activity;
        this.activity = activity;
        this.specs = specs;
    }

    @Override
    public int getCount() {
        return specs.size();
    }

    @Override
    public ProductSpecs getItem(int position) {
        return specs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Stores a new empty ArrayList when the list is null, so later calls, and getCount after this,
     * use that same instance.
     */
    public List<ProductSpecs> getSpecs() {
        if (specs == null) {
            specs = new ArrayList<>();
        }

        return specs;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            view = inflater.inflate(R.layout.specs_item_smilar_layout, parent, false);
        } else {
            view = convertView;
        }

        // Captured as final so the anonymous click listeners below act on this row's product.
        final ProductSpecs spec = specs.get(position);
        ((TextView) view.findViewById(R.id.specs_similar_product_name)).setText(spec.getTitle());
        ((TextView) view.findViewById(R.id.specs_similar_product_price)).setText(PriceFormatter.formatPrice(context,spec.getPrice()));
        ((ProperRatingBar) view.findViewById(R.id.specs_similar_product_rate)).setRating(Math.round(spec.getRating()));
        ((TextView) view.findViewById(R.id.specs_similar_product_rate_count)).setText("(" + spec.getReviewsCount() + ")");
        ((TextView) view.findViewById(R.id.specs_similar_product_merchant)).setText(context.getResources().getString(R.string.form, spec.getMerchantName()));
        ImageView mProductImage = view.findViewById(R.id.specs_similar_product_image);
        // Only the first image is shown; getImages must hold at least one entry or get(0) throws.
        ImageUtils.loadImageWithPlaceholders(activity, spec.getImages().get(0).getUrl(), mProductImage,
                R.drawable.progress_drawable, R.drawable.default_placeholder);

        View mOpenLink = view.findViewById(R.id.specs_similar_buy);
        // A fresh listener is set on every bind, replacing the one a recycled row carried, so a
        // click always uses the spec bound last.
        mOpenLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL opens first, then the buy event is sent with the same URL as its third
                // argument.
                openUrl(spec.getMerchantURL());
                // Track the buy action
                YaootaApplication.trackEvent(context.getResources().getString(R.string.event_category_product),
                        context.getResources().getString(R.string.event_action_buy), spec.getMerchantURL());
            }
        });

        if(spec.getReviewsCount() == 0 ) {
            view.findViewById(R.id.specs_similar_product_rate_count).setVisibility(View.GONE);
            view.findViewById(R.id.specs_similar_product_rate).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.specs_similar_product_rate_count).setVisibility(View.GONE);
            view.findViewById(R.id.specs_similar_product_rate).setVisibility(View.GONE);
        }

        // Clicking the row starts ProductSpecsActivity through the hosting activity.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent specsIntent = new Intent(context, ProductSpecsActivity.class);
                specsIntent.putExtra("product id", spec.getId());
                // position is final so the listener can capture it; it is passed under the
                // "product index" key.
                specsIntent.putExtra("product index", position);
                // 1200 is the request code the hosting Activity gets back in onActivityResult.
                activity.startActivityForResult(specsIntent, 1200);

            }
        });


        return view;
    }

    void openUrl(String url) {
        // Parses the merchant URL string and opens it through CustomTabLauncher using the hosting
        // activity.
        Uri uri = Uri.parse(url);
        CustomTabLauncher.openCustomTab(activity, uri);
    }
}
