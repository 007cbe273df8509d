/*
 * Holds the views of one product card; ButterKnife.bind in the constructor fills its fields
 * through ProductVH_ViewBinding, and ProductAdapter then sets them for each product.
 */
package com.bridario.yaoota.ui.home;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

class ProductVH extends RecyclerView.ViewHolder {
    CardView cardView;

    ImageView img;

    TextView title;

    TextView price;

    TextView storeTitle;

    TextView priceDropPercentage;

    LinearLayout priceDropContainer;

    public ProductVH(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
