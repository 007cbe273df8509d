/*
 * Shows favourite products grouped by country, with null entries in the list acting as separator
 * rows. A null followed by an item becomes a separator titled with that next item's country. A
 * null in the last position gets the separator layout but no title. Real items fill the product
 * card with title, merchant, formatted price, price drop, rating and image.
 */
package com.bridario.yaoota.ui.adapters;

import android.support.v4.app.Fragment;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bridario.yaoota.R;
import com.bridario.yaoota.networking.models.FavoriteItem;
import com.bridario.yaoota.ui.viewholders.FavoriteItemViewHolder;
import com.bridario.yaoota.ui.viewholders.FavoriteSeparatorViewHolder;
import com.bridario.yaoota.util.ImageUtils;
import com.bridario.yaoota.util.PriceFormatter;

import java.util.List;

public class FavoritesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Fragment fragment;
    private List<FavoriteItem> items;

    public FavoritesAdapter(Fragment fragment, List<FavoriteItem> items) {
        this.items = items;
        this.fragment = fragment;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // View type 2 is a product, 1 is a separator with an item after it, and 0 is a trailing
        // null. Example: [A, null, B] gives 2, 1, 2, and [A, null] gives 2, 0.
        if (items.get(position) != null) {
            return 2;
        } else if (position < getItemCount() - 1) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final FavoriteItem fav = items.get(position);
        if (fav != null) {
            final FavoriteItemViewHolder viewHolder = (FavoriteItemViewHolder) holder;
            viewHolder.productName.setText(fav.getProduct().getTitle());
            viewHolder.productMerchant.setText(fragment.getResources().getString(R.string.form, fav.getProduct().getMerchant()));
            viewHolder.productRateCount.setText(fav.getProduct().getReviewsCount());
            // The price is formatted with the favourite's country code, so each country's items
            // use that country's format.
            viewHolder.productPrice.setText(PriceFormatter.formatPrice(
                    fav.getProduct().getPrice(), fav.getCountry().getCode()));
            // Both price-drop views are set to visible or gone on every bind, because holders are
            // reused across rows.
            if (fav.getProduct().getPriceDropPercentage() > 0) {
                viewHolder.priceDropIcon.setVisibility(View.VISIBLE);
                viewHolder.priceDropPercentage.setVisibility(View.VISIBLE);
                viewHolder.priceDropPercentage.setText(String.valueOf(fav.getProduct().getPriceDropPercentage()).concat("%"));
            } else {
                viewHolder.priceDropIcon.setVisibility(View.GONE);
                viewHolder.priceDropPercentage.setVisibility(View.GONE);
            }
            // The rating is rounded to the nearest whole number, so 3.5 becomes 4.
            viewHolder.productRating.setRating(Math.round(fav.getProduct().getRating()));
            ImageUtils.loadImageWithPlaceholders(fragment.getActivity(), fav.getProduct().getImage(),
                    viewHolder.productImage, R.drawable.progress_drawable, R.drawable.default_placeholder);
            // Rating views are set on each branch because a recycled holder may carry the state of
            // an earlier product without reviews.
            if (fav.getProduct().getReviewsCount().equals(" (0)")) {
                viewHolder.productRateCount.setVisibility(View.GONE);
                viewHolder.productRating.setVisibility(View.GONE);
            } else {
                viewHolder.productRateCount.setVisibility(View.VISIBLE);
                viewHolder.productRating.setVisibility(View.VISIBLE);
            }
        } else if (position < getItemCount() - 1) {
            final FavoriteSeparatorViewHolder viewHolder = (FavoriteSeparatorViewHolder) holder;
            // The title comes from the next entry's country, so a separator must be followed by a
            // non-null item.
            String separatorTitle =
                    String.format(fragment.getResources().getString(R.string.title_fav_separator), items.get(position + 1).getCountry().getName());
            viewHolder.separatorTitle.setText(separatorTitle);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Types 1 and 0 both inflate the separator layout. Only a product row gets the item
        // holder, which also receives the fragment and the shared list.
        if (viewType == 2) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.product_item_layout, parent, false);
            holder = new FavoriteItemViewHolder(fragment, v, items);
        } else {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fav_list_separator, parent, false);
            holder = new FavoriteSeparatorViewHolder(v);
        }
        return holder;
    }
}
