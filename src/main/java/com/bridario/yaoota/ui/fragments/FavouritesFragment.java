/*
 * Shows the user's saved favourites grouped by country and keeps the saved list in step with
 * changes made on the product screen. onResume reloads favourites from UserSession and builds a
 * grouped list for FavoritesAdapter, or shows the favourite empty state. When a country is picked
 * for a favourite, onCountrySelected fetches the country list, saves the chosen country and opens
 * ProductSpecsActivity with request code 1200. onActivityResult then applies a removal or a price
 * change to the saved list and writes it back, which the next reload reads.
 */
package com.bridario.yaoota.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.bridario.yaoota.R;
import com.bridario.yaoota.YaootaApplication;
import com.bridario.yaoota.networking.callback.ReportingCallback;
import com.bridario.yaoota.networking.models.Country;
import com.bridario.yaoota.networking.models.FavoriteItem;
import com.bridario.yaoota.networking.models.Product;
import com.bridario.yaoota.ui.activities.productspecs.ProductSpecsActivity;
import com.bridario.yaoota.ui.adapters.FavoritesAdapter;
import com.bridario.yaoota.ui.views.EmptyStateViews;
import com.bridario.yaoota.util.DialogHelper;
import com.bridario.yaoota.util.ListViewUtils;
import com.bridario.yaoota.util.UserSession;
import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Response;

public class FavouritesFragment extends Fragment implements DialogHelper.CountrySwitchListener{

    RecyclerView recyclerView;
    FavoritesAdapter adapter;

    /**
     * Holds the flat list as saved in UserSession; the adapter is given a separate grouped list
     * with separators.
     */
    List<FavoriteItem> favorites;

    /**
     * Wraps each stored product as a favourite item under a Country with code "eg". A null product
     * list gives an empty list.
     */
    private List<FavoriteItem> toFavoriteItems(ArrayList<Product> products){
        List<FavoriteItem> favoriteItems = new ArrayList<>();
        Country defaultCountry = new Country();
        defaultCountry.setCode("eg");
        if(products != null)
            for (Product product : products) {
                favoriteItems.add(new FavoriteItem(product, defaultCountry));
            }
        return  favoriteItems;
    }

    private void loadFavorites() {
        UserSession prefs = YaootaApplication.getPrefs();
        favorites = prefs.getFavoriteItems(getContext());
        // When no favourite items are stored yet, the stored favourite products are converted and
        // saved, so later loads read items directly.
        if(favorites == null){
            favorites = toFavoriteItems(prefs.getFavoriteProducts(getContext()));
            prefs.saveFavoriteItems(getContext(), favorites);
        }
        if(ListViewUtils.isListEmpty(favorites)){
            // A child beyond the RecyclerView is treated as an earlier empty state and removed
            // before a new one is added, so empty states do not stack.
            if(((ViewGroup)recyclerView.getParent()).getChildCount() > 1){
                EmptyStateViews.removeLastView((ViewGroup) this.recyclerView.getParent());
            }
            EmptyStateViews.showEmptyState(getContext(), (ViewGroup) this.recyclerView.getParent(), EmptyStateViews.EmptyStateType.favorite, -1);
        } else {
            List<String> countryCodes = new ArrayList<>();
            Country country = UserSession.getSavedCountry(getContext());
            // Grouping needs the saved country to put its group first. The codes list then holds
            // each other country once, in first-seen order.
            if (country != null) {
                countryCodes.add(country.getCode());
                for (FavoriteItem item : favorites) {
                    if (!countryCodes.contains(item.getCountry().getCode())) {
                        countryCodes.add(item.getCountry().getCode());
                    }
                }
                // group favorites by country, current country first, with a null separator between groups
                List<FavoriteItem> sorted = new ArrayList<>();
                for (final String countryCode : countryCodes) {
                    sorted.addAll(Collections2.filter(favorites, new Predicate<FavoriteItem>() {
                        @Override
                        public boolean apply(FavoriteItem favoriteItem) {
                            return (favoriteItem != null) && (favoriteItem.getCountry().getCode().equals(countryCode));
                        }
                    }));
                    // A separator follows every group but the last. With 5 favourites in 2
                    // countries (3 and 2) the bound is 6: after the first group size 3 gets a null
                    // (size 4), and after the second group size 6 is not below 6, giving 6 rows.
                    if (sorted.size() < (favorites.size() + countryCodes.size() - 1))
                        sorted.add(null);
                }

                if (favorites != null) {
                    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                    recyclerView.hasFixedSize();

                    adapter = new FavoritesAdapter(this, sorted);
                    recyclerView.setAdapter(adapter);

                    // Removes an empty state left from an earlier load now that items are shown.
                    if (((ViewGroup) recyclerView.getParent()).getChildCount() > 1) {
                        EmptyStateViews.removeLastView((ViewGroup) this.recyclerView.getParent());
                    }
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1200 is the request code used when onCountrySelected opens ProductSpecsActivity.
        if (requestCode == 1200 && resultCode == Activity.RESULT_OK) {
            favorites = YaootaApplication.getPrefs().getFavoriteItems(getContext());
            // "product index" is the row in the grouped list, with its separators, so the opened
            // favourite is found in the saved list by its product id.
            int index = -1;
            // If the id appears more than once, the last match wins. A missing extra compares
            // against 0.
            for (int i = 0; i < favorites.size(); i++) {
                if (favorites.get(i).getProduct().getId() == data.getIntExtra("product id", 0)) {
                    index = i;
                }
            }
            if (index != -1) {
                // Any other action code leaves the list unchanged.
                switch (data.getIntExtra("updateList", 0)) {
                    case 97: // 97 -> ACTION FAVOURITE REMOVED
                        favorites.remove(index);

                        if(adapter != null){
                            adapter.notifyDataSetChanged();
                        }

                        break;
                    case 98: // 98 -> ACTION PRICE UPDATED
                        favorites.get(index)
                                .getProduct().setPrice(data.getDoubleExtra("updatedPrice", 0.0));

                        favorites.get(index)
                                .getProduct().setPriceDropPercentage(data.getIntExtra("updatedPriceDrop", 0) / 100.0F);


                        if(adapter != null){
                            adapter.notifyDataSetChanged();
                        }

                        break;
                }

                // Writes the changed list back only when the opened favourite was found, whichever
                // action code arrived.
                YaootaApplication.getPrefs().saveFavoriteItems(getActivity(), favorites);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_favourites, parent, false);
        // Binding fills recyclerView before loadFavorites uses it in onResume.
        ButterKnife.bind(this,v);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume picks up changes saved by onActivityResult.
        loadFavorites();
    }

    @Override
    public void onCountrySelected(final String countryCode, final FavoriteItem favoriteItem, final int position) {
        // Every reply path dismisses this dialog.
        DialogHelper.showProgressDialog(getActivity(), 5);

        YaootaApplication.getApi().getService().getCountries().enqueue(new ReportingCallback<List<Country>>() {
            @Override
            public void onSuccess(Response<List<Country>> response) {
                // A reply that arrives after the fragment has left its activity only closes the
                // dialog.
                if (getActivity() == null) {
                    DialogHelper.dismissProgressDialog();
                    return;
                }
                List<Country> countries = response.body();
                // If no country matches the code, nothing is saved, but the product screen still
                // opens.
                for (Country country : countries) {
                    if (country.getCode().equals(countryCode)) {
                        UserSession.saveCountry(getActivity(), country);
                        break;
                    }
                }

                DialogHelper.dismissProgressDialog();

                Intent intent = new Intent(getActivity(), ProductSpecsActivity.class);
                intent.putExtra("product id", favoriteItem.getProduct().getId());
                intent.putExtra("product index", position);

                // Starting for result with 1200 routes the product screen's result back to
                // onActivityResult.
                startActivityForResult(intent, 1200);

                YaootaApplication.trackEvent(getActivity().getResources().getString(R.string.event_category_product),
                        getActivity().getResources().getString(R.string.event_action_view), favoriteItem.getProduct().getUrl());

            }

            @Override
            public void onHttpError(int errorCode) {
                DialogHelper.dismissProgressDialog();
                if (getActivity() == null)
                    return;

                // The locale pairs the device language with the picked code only to get a
                // localised country name; e.g. language en with code eg gives Egypt.
                Locale locale = new Locale(Locale.getDefault().getLanguage(), countryCode);
                String name = locale.getDisplayCountry();
                String message = String.format(getResources().getString(R.string.toast_country_switch_failed), name);

                Toast.makeText(getActivity(),message ,Toast.LENGTH_SHORT).show();
                Log.d("Country", "Failure: " + errorCode);
            }
        });
    }
}
