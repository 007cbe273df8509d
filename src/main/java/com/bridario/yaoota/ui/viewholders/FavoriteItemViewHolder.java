/*
 * Holds the views of one favourite row and handles a tap on its card. The tap handler reads the
 * favourite at the holder's adapter position from the list it shares with the adapter, then
 * compares that item's country code with the country saved in the user session. When they match,
 * the fragment starts ProductSpecsActivity for a result and a product-view event is tracked. When
 * they differ, a switch-country dialog opens with the fragment as its listener. If no country is
 * saved, the tap does nothing.
 */
package com.bridario.yaoota.ui.viewholders;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bridario.yaoota.R;
import com.bridario.yaoota.YaootaApplication;
import com.bridario.yaoota.networking.models.Country;
import com.bridario.yaoota.networking.models.FavoriteItem;
import com.bridario.yaoota.ui.activities.productspecs.ProductSpecsActivity;
import com.bridario.yaoota.util.DialogHelper;
import com.bridario.yaoota.util.UserSession;

import io.techery.properratingbar.ProperRatingBar;

import java.util.List;

public class FavoriteItemViewHolder extends RecyclerView.ViewHolder {
    private Fragment fragment;
    private Context context;
    CardView productItem;
    public ImageView productImage;
    public TextView productName;
    public TextView productMerchant;
    public TextView productPrice;
    public ImageView priceDropIcon;
    public TextView priceDropPercentage;
    public TextView productRateCount;
    public ProperRatingBar productRating;

    /**
     * Same list object the adapter displays, indexed by adapter position, so it must stay in step
     * with the adapter's contents.
     */
    private List<FavoriteItem> favoriteItems;

    public FavoriteItemViewHolder(Fragment fragment, View itemView, List<FavoriteItem> favoriteItems) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.favoriteItems = favoriteItems;
        this.fragment = fragment;
        // Taken once, at construction; getActivity() returns null if the fragment is not attached
        // at that moment.
        context = fragment.getActivity();
    }

    void goToProductSpecs() {
        Intent intent = new Intent(this.context, ProductSpecsActivity.class);
        // A tap while the row is being removed or rebound has no position and is ignored.
        if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
        // Read before the saved-country check because both branches need it; a favourite with a
        // null country throws here.
        String checkedCountryCode = favoriteItems.get(getAdapterPosition()).getCountry().getCode();

        // With no saved country neither branch runs, so the tap is silently dropped.
        Country country = UserSession.getSavedCountry(context);
        if (country != null) {
            if (checkedCountryCode.equals(country.getCode())) {
                // A position of -1 or one past the end of a list that has shrunk fails this check,
                // and nothing is launched.
                if (getAdapterPosition() >= 0 && getAdapterPosition() < favoriteItems.size()) {
                    intent.putExtra("product id", favoriteItems.get(getAdapterPosition()).getProduct().getId());
                    intent.putExtra("product index", getAdapterPosition());
                    // Request code 1200 lets the fragment pick out this result; the product id
                    // sent with it lets the fragment find the favourite on return.
                    fragment.startActivityForResult(intent, 1200);
                    // Logged after the launch, with the product URL as the event label; the
                    // category and action strings come from resources.
                    YaootaApplication.trackEvent(context.getResources().getString(R.string.event_category_product),
                            context.getResources().getString(R.string.event_action_view),
                            favoriteItems.get(getAdapterPosition()).getProduct().getUrl());
                }
            } else {
                // The item belongs to a different country than the current one
                DialogHelper.showSwitchCountryDialog(fragment.getActivity(), checkedCountryCode, favoriteItems.get(getAdapterPosition()),
                        getAdapterPosition(), (DialogHelper.CountrySwitchListener) fragment);
            }
        }
    }
}
