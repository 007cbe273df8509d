/*
 * Lists the supported languages and keeps one selected; a tap selects the row and asks ConfigView
 * to apply that language at once. langNames and langCodes are parallel arrays, so index 1 pairs
 * the Arabic label with "ar", and a new language must be added to both in the same order.
 */
package com.bridario.yaoota.ui.activities.config;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bridario.yaoota.R;

public class LangAdapter extends RecyclerView.Adapter<LangVH> {

    /**
     * Stays -1 until selectByLangCode matches or a row is tapped.
     */
    int selectedPosition = -1;
    private final int[] langNames = new int[]{
            R.string.lang_english,
            R.string.lang_arabic,
    };
    private final String[] langCodes = new String[]{
            "en",
            "ar",
    };

    private ConfigView view;

    public LangAdapter(ConfigurationActivity view) {
        this.view = view;
    }

    @Override
    public int getItemCount() {
        return langNames.length;
    }

    @Override
    public void onBindViewHolder(final LangVH holder, final int position) {

        holder.title.setText(langNames[position]);

        // GONE removes the check's space, unlike the country rows.
        if (selectedPosition == position)
            holder.check.setVisibility(View.VISIBLE);
        else
            holder.check.setVisibility(View.GONE);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = position;
                notifyDataSetChanged();
                // The locale switches at once as a preview; ConfigurationActivity reapplies its
                // saved language on back or stop unless apply ran.
                view.changeLocale(langCodes[position]);
            }
        });
    }

    @Override
    public LangVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lang, parent, false);
        LangVH vh = new LangVH(v);
        return vh;
    }

    public void selectByLangCode(String langCode) {

        // Substring match, so a code such as "en-US" selects English; English is tested first, and
        // a code matching neither leaves the selection unchanged.
        if (langCode.contains("en"))
            selectedPosition = 0;

        else if (langCode.contains("ar"))
            selectedPosition = 1;
    }


    public String getSelectedLang() {
        if (selectedPosition == -1) {
            return null;
        }
        // Returns the code, not the label, which apply stores in UserSession.
        return langCodes[selectedPosition];
    }
}
