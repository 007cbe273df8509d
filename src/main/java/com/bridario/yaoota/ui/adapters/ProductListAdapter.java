/*
 * Binds Product entries to RecyclerView rows on top of a base adapter that receives the list and a
 * load-more callback. Each holder's layout is picked from the view type saved in UserSession when
 * it is created. Binding reads that setting again to decide whether the rating widgets show, so a
 * holder is bound by whatever the preference is at bind time. The hosting Activity is kept for
 * reading the session, resources, price formatting and image loading.
 */
package com.bridario.yaoota.ui.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bridario.yaoota.R;
import com.bridario.yaoota.ViewConstants;
import com.bridario.yaoota.types.SortOrder;
import com.bridario.yaoota.util.ImageUtils;
import com.bridario.yaoota.util.PriceFormatter;
import com.bridario.yaoota.util.UserSession;
import com.bridario.yaoota.networking.models.Product;
import com.bridario.yaoota.ui.adapters.loadmore.OnLoadMoreListener;
import com.bridario.yaoota.ui.viewholders.ProductItemViewHolder;

import java.util.List;

public class ProductListAdapter extends AbstractRecyclerViewFooterAdapter<Product> {

    /**
     * Serves as the Context for the session preference, string resources, price formatting and
     * image loading, and is handed to each view holder.
     */
    private Activity activity;

    public ProductListAdapter(RecyclerView recyclerView,
                              OnLoadMoreListener onLoadMoreCallback,
                              Activity activity,
                              List<Product> products, SortOrder order) {
        // The base adapter receives the product list; getItems and getItem below read from it.
        super(recyclerView, products, onLoadMoreCallback);
        this.activity = activity;
    }

    public void updateProducts(final List<Product> newProducts, final SortOrder newOrder) {
        // Hands the new list to the base class, so later getItem and getItems calls see it.
        setItems(newProducts);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // The stored view type selects the row layout: the list layout when it equals
        // ViewConstants.listViewType, and the grid layout for any other value.
        int viewTypePreference = UserSession.getViewType(activity);
        View view = LayoutInflater.from(parent.getContext()).inflate(viewTypePreference == ViewConstants.listViewType ? R.layout.product_item_layout
                : R.layout.item_product_grid, parent, false);
        // Each holder gets the activity and the item list as returned by getItems at creation
        // time.
        return new ProductItemViewHolder(activity, view, getItems());
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position ) {
        // getItem can give null; the check below then leaves the recycled row's views as they
        // were.
        final Product product = getItem(position);
        if (null != product) {
            ProductItemViewHolder productViewHolder = (ProductItemViewHolder) holder;
            productViewHolder.productName.setText(product.getTitle());
            // The merchant name is the format argument of the R.string.form resource.
            productViewHolder.productMerchant.setText(activity.getResources().getString(R.string.form, product.getMerchant()));
            productViewHolder.productRateCount.setText(product.getReviewsCount());
            productViewHolder.productPrice.setText(PriceFormatter.formatPrice(activity, product.getPrice()));
            // A positive drop percentage shows both the container and the label, while zero or
            // below hides both. Both branches set visibility because rows are recycled, so a row
            // that last showed a drop must be reset.
            if(product.getPriceDropPercentage() > 0) {
                productViewHolder.price_drop_container.setVisibility(View.VISIBLE);
                productViewHolder.priceDropPercentage.setVisibility(View.VISIBLE);
                productViewHolder.priceDropPercentage.setText(PriceFormatter.formatPercent(activity,product.getPriceDropPercentage()));
            }
            else {
                productViewHolder.price_drop_container.setVisibility(View.GONE);
                productViewHolder.priceDropPercentage.setVisibility(View.GONE);
            }
            ImageUtils.loadImageWithPlaceholders(activity, product.getImage(), productViewHolder.productImage,
                    R.drawable.progress_drawable, R.drawable.default_placeholder);
            // Ratings appear only in the list layout; the grid layout hides both the count and the
            // stars.
            if (UserSession.getViewType(activity) == ViewConstants.listViewType) {
                // Math.round gives whole stars, e.g. 3.5 becomes 4 and 3.4 becomes 3.
                productViewHolder.productRating.setRating(Math.round(product.getRating()));
                // The review count arrives as display text, so only the exact string " (0)" hides
                // the count and stars; "(0)" without the leading space would still show them.
                if(product.getReviewsCount().equals(" (0)")) {
                    productViewHolder.productRateCount.setVisibility(View.GONE);
                    productViewHolder.productRating.setVisibility(View.GONE);
                } else {
                    productViewHolder.productRateCount.setVisibility(View.VISIBLE);
                    productViewHolder.productRating.setVisibility(View.VISIBLE);
                }
            } else {
                productViewHolder.productRateCount.setVisibility(View.GONE);
                productViewHolder.productRating.setVisibility(View.GONE);
            }
        }
    }
}
