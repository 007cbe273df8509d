/*
 * Fills each product card field from its view id, requiring every view and casting it to the
 * expected type, so the holder is complete once construction ends. unbind leaves the fields set.
 */
package com.bridario.yaoota.ui.home;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bridario.yaoota.R;

public class ProductVH_ViewBinding<T extends ProductVH> implements Unbinder {
  public ProductVH_ViewBinding(T target, View source) {
    // Several field names differ from their ids, e.g. img comes from product_image, storeTitle
    // from product_merchant and title from product_name.
    target.img = Utils.findRequiredViewAsType(source, R.id.product_image, "field 'img'", ImageView.class);
    target.storeTitle = Utils.findRequiredViewAsType(source, R.id.product_merchant, "field 'storeTitle'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.product_name, "field 'title'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.product_price, "field 'price'", TextView.class);
    target.priceDropPercentage = Utils.findRequiredViewAsType(source, R.id.price_drop_percentage, "field 'priceDropPercentage'", TextView.class);
    target.priceDropContainer = Utils.findRequiredViewAsType(source, R.id.price_drop_container, "field 'priceDropContainer'", LinearLayout.class);
    // The card is bound last, and ProductAdapter gives it the click listener.
    target.cardView = Utils.findRequiredViewAsType(source, R.id.product_card_view, "field 'cardView'", CardView.class);
  }

  @Override
  public void unbind() {
  }
}
