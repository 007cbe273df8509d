/*
 * Attaches a product card's image, text, price-drop and rating views to the holder, and makes a
 * tap on the card call goToProductSpecs. Seven views are looked up by id and cast to their field
 * types. The card is fetched once and serves as both the productItem field and the click source.
 * Any missing id or mismatched view type makes Butter Knife throw while the row is being built.
 */
package com.bridario.yaoota.ui.viewholders;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bridario.yaoota.R;

import io.techery.properratingbar.ProperRatingBar;

public class ProductItemViewHolder_ViewBinding<T extends ProductItemViewHolder> implements Unbinder {
    public ProductItemViewHolder_ViewBinding(final T holder, View source) {
        holder.productImage =  Utils.findRequiredViewAsType(source, R.id.product_image, "field 'productImage'", ImageView.class);
        holder.productName =  Utils.findRequiredViewAsType(source, R.id.product_name, "field 'productName'", TextView.class);
        holder.productMerchant = Utils.findRequiredViewAsType(source, R.id.product_merchant, "field 'productMerchant'", TextView.class);
        holder.productPrice = Utils.findRequiredViewAsType(source, R.id.product_price, "field 'productPrice'", TextView.class);
        holder.priceDropPercentage = Utils.findRequiredViewAsType(source, R.id.price_drop_percentage, "field 'priceDropPercentage'", TextView.class);
        holder.productRateCount =  Utils.findRequiredViewAsType(source, R.id.product_rate_count, "field 'productRateCount'", TextView.class);
        // Binds the price-drop container as a LinearLayout, so the adapter can show or hide the
        // whole drop section together.
        holder.price_drop_container = Utils.findRequiredViewAsType(source, R.id.price_drop_container,"field 'price_drop_container'", LinearLayout.class);
        holder.productRating =  Utils.findRequiredViewAsType(source, R.id.product_rate, "field 'productRating'", ProperRatingBar.class);
        // One lookup supplies both the productItem field and the click source, which is why the
        // error text names both.
        View viewSource = Utils.findRequiredView(source, R.id.product_card_view, "field 'productItem' and method 'goToProductSpecs'");
        holder.productItem = Utils.castView(viewSource, R.id.product_card_view, "field 'productItem'", CardView.class);
        // The debouncing listener ignores taps that arrive until its flag is reset on the next
        // main-thread post, so a double tap starts only one spec screen.
        viewSource.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                holder.goToProductSpecs();
            }
        });
    }

    @Override
    public void unbind() {
    }
}
