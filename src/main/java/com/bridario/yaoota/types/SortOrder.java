/*
 * Gives each sort option a fixed integer and a localized label, which getLabel resolves from the
 * Resources passed in.
 */
package com.bridario.yaoota.types;

import android.content.res.Resources;

import com.bridario.yaoota.R;

public enum SortOrder {
    /**
     * The integers are set explicitly, so reordering the constants does not change getValue.
     */
    relevancy(0), popularity(1), priceasc(2), pricedesc(3), pricedrop(4), pricedropperc(5);

    private final int value;

    SortOrder(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public String getLabel(Resources r) {
        switch (this) {
            case pricedesc:
                return r.getString(R.string.sort_high_to_low);
            case priceasc:
                return r.getString(R.string.sort_low_to_high);
            case popularity:
                return r.getString(R.string.sort_popular);
            case pricedrop:
                return r.getString(R.string.sort_price_drop);
            case pricedropperc:
                return r.getString(R.string.sort_price_drop_percentage);
            // relevancy shares the default branch, so it returns the relevance label like any
            // unmatched constant.
            case relevancy:
            default:
                return r.getString(R.string.sort_relevance);

        }
    }
}
