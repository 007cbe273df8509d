/*
 * Holds a product card's views and opens ProductSpecsActivity for a result when the card is
 * tapped. The holder keeps the activity, that activity's application context and the product list
 * it shares with the adapter. A tap reads the product at the current adapter position, sends its
 * id and the position as extras, and tracks a product-view event that carries the product URL.
 */
package com.bridario.yaoota.ui.viewholders;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bridario.yaoota.R;
import com.bridario.yaoota.YaootaApplication;
import com.bridario.yaoota.networking.models.Product;
import com.bridario.yaoota.ui.activities.productspecs.ProductSpecsActivity;

import io.techery.properratingbar.ProperRatingBar;

import java.util.List;

public class ProductItemViewHolder extends RecyclerView.ViewHolder {
    private List<Product> products;
    private Context context;
    CardView productItem;
    public ImageView productImage;
    public TextView productName;
    public TextView productMerchant;
    public TextView productPrice;
    public TextView priceDropPercentage;
    public TextView productRateCount;
    public LinearLayout price_drop_container;
    public ProperRatingBar productRating;
    /**
     * Used to start the spec screen so the result comes back to this activity's onActivityResult
     * under request code 1200.
     */
    private Activity activity;

    public ProductItemViewHolder(Activity activity, View itemView, List<Product> products) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        // The application context builds the intent and reads the tracking strings; the activity
        // itself is needed only for startActivityForResult.
        this.context = activity.getApplicationContext();
        this.products = products;
        this.activity = activity;
    }

    void goToProductSpecs(){
        Intent intent = new Intent(this.context, ProductSpecsActivity.class);
        // Guards both NO_POSITION (-1) and stale positions: a tap at position 5 after the list has
        // shrunk to 5 items fails here, and nothing is launched.
        if (getAdapterPosition() >= 0 && getAdapterPosition() < products.size()) {
            intent.putExtra("product id", products.get(getAdapterPosition()).getId());
            intent.putExtra("product index", getAdapterPosition());
            activity.startActivityForResult(intent, 1200);
            // Tracked only when the launch happens, with the product URL as the event label.
            YaootaApplication.trackEvent(context.getResources().getString(R.string.event_category_product),
                    context.getResources().getString(R.string.event_action_view), products.get(getAdapterPosition()).getUrl());
        }
    }

}
