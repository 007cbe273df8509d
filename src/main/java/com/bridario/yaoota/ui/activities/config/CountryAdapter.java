/*
 * Shows the country list from the server with a flag and a name per row, and tracks one selected
 * row whose check icon is shown. selectedPosition is -1 for none; a tap or selectByCode sets it,
 * and getSelectedCountry reads it for ConfigurationActivity.apply.
 */
package com.bridario.yaoota.ui.activities.config;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;

import com.bridario.yaoota.R;
import com.bridario.yaoota.networking.models.Country;

import java.util.List;

public class CountryAdapter extends RecyclerView.Adapter<CountryVH> {


    Activity activity;
    List<Country> countries;
    /**
     * Index into countries, or -1 when nothing is selected.
     */
    int selectedPosition = -1;

    public CountryAdapter(Activity activity, List<Country> countries) {
        this.activity = activity;
        this.countries = countries;
    }

    @Override
    public void onBindViewHolder(final CountryVH holder, final int position) {

        holder.title.setText(countries.get(position).getName());

        // load the flag image
        Glide.
                with(activity).
                load(countries.get(position).getFlag()).
                into(holder.flag);

        // INVISIBLE rather than GONE keeps the check's space, so rows stay aligned.
        if (selectedPosition == position)
            holder.check.setVisibility(View.VISIBLE);
        else
            holder.check.setVisibility(View.INVISIBLE);

        // The listener captures the position at bind time; notifyDataSetChanged rebinds every row,
        // which moves the check and refreshes those captured positions.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = position;
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives an empty adapter.
        if (countries != null)
            return countries.size();
        return 0;
    }

    @Override
    public CountryVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_country, parent, false);
        CountryVH vh = new CountryVH(v);
        return vh;
    }

    /**
     * Does not notify; ConfigurationActivity calls it before setAdapter, so the first bind already
     * draws the check. The first matching code wins; with no match the prior selection stays,
     * which for a new adapter is -1.
     */
    public void selectByCode(String countryCode) {
        if (countries != null)
            for (int i = 0; i < countries.size(); i++) {
                if (countries.get(i).getCode().equals(countryCode)) {
                    selectedPosition = i;
                    break;
                }
            }
    }


    public Country getSelectedCountry() {
        if (selectedPosition == -1) {
            return null;
        }
        return countries.get(selectedPosition);
    }
}
