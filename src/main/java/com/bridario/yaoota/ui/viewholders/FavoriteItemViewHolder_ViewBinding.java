/*
 * Attaches the views of a favourite row to its holder and routes taps on the product card to
 * goToProductSpecs. Eight views are looked up by id and cast to their field types. The card is
 * fetched once and used both as the productItem field and as the click source. Any missing id or
 * wrong view type makes Butter Knife throw while the row is being created, not later when it is
 * tapped.
 */
package com.bridario.yaoota.ui.viewholders;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bridario.yaoota.R;

import io.techery.properratingbar.ProperRatingBar;

public class FavoriteItemViewHolder_ViewBinding<T extends FavoriteItemViewHolder> implements Unbinder {
    public FavoriteItemViewHolder_ViewBinding(final T holder, View source) {
        holder.productImage = Utils.findRequiredViewAsType(source, R.id.product_image, "field 'productImage'", ImageView.class);
        holder.productName = Utils.findRequiredViewAsType(source, R.id.product_name, "field 'productName'", TextView.class);
        holder.productMerchant = Utils.findRequiredViewAsType(source, R.id.product_merchant, "field 'productMerchant'", TextView.class);
        holder.productPrice = Utils.findRequiredViewAsType(source, R.id.product_price, "field 'productPrice'", TextView.class);
        holder.priceDropIcon = Utils.findRequiredViewAsType(source, R.id.price_drop_icon, "field 'priceDropIcon'", ImageView.class);
        holder.priceDropPercentage = Utils.findRequiredViewAsType(source, R.id.price_drop_percentage, "field 'priceDropPercentage'", TextView.class);
        holder.productRateCount = Utils.findRequiredViewAsType(source, R.id.product_rate_count, "field 'productRateCount'", TextView.class);
        holder.productRating = Utils.findRequiredViewAsType(source, R.id.product_rate, "field 'productRating'", ProperRatingBar.class);
        // A single lookup serves both the field and the click listener, so the error text names
        // both the field and the method.
        View viewSource = Utils.findRequiredView(source, R.id.product_card_view, "field 'productItem' and method 'goToProductSpecs'");
        holder.productItem = Utils.castView(viewSource, R.id.product_card_view, "field 'productItem'", CardView.class);
        // Butter Knife's debouncing listener ignores clicks that arrive before its shared flag is
        // re-enabled on the next main-thread post. A quick double tap therefore does not start two
        // spec screens.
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
