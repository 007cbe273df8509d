/*
 * Holds a price range (from, to), a maximum price, and lists of category and merchant FilterItems,
 * which Gson fills from price_to, price_from, price_max, categories and merchants. The fields are
 * package-private so Filters$$Parcelable can read and write them directly. The list getters create
 * empty lists on demand, and both clone and equals rely on this.
 */
package com.bridario.yaoota.networking.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Filters {
    @SerializedName("price_to")
    double priceTo;
    @SerializedName("price_from")
    double priceFrom;
    @SerializedName("price_max")
    double priceMax;

    List<FilterItem> categories;
    List<FilterItem> merchants;

    /**
     * Replaces a null list with a new empty one stored in the field. Callers always get a non-null
     * list they can add to, and later calls return that same list.
     */
    public List<FilterItem> getCategories() {
        if (categories == null) categories = new ArrayList<>();
        return categories;
    }

    public List<FilterItem> getMerchants() {
        if (merchants == null) merchants = new ArrayList<>();
        return merchants;
    }

    public double getPriceFrom() {
        return priceFrom;
    }

    public double getPriceMax() {
        return priceMax;
    }

    public double getPriceTo() {
        return priceTo;
    }

    public void setCategories(List<FilterItem> categories) {
        this.categories = categories;
    }

    public void setMerchants(List<FilterItem> merchants) {
        this.merchants = merchants;
    }

    public void setPriceFrom(double priceFrom) {
        this.priceFrom = priceFrom;
    }

    public void setPriceMax(double priceMax) {
        this.priceMax = priceMax;
    }

    public void setPriceTo(double priceTo) {
        this.priceTo = priceTo;
    }

    /**
     * The clone gets new ArrayLists, so adding or removing items on one object leaves the other's
     * lists unchanged, but both share the same FilterItem objects.
     */
    @Override
    public Filters clone() {
        Filters clone = new Filters();
        clone.setPriceTo(priceTo);
        clone.setPriceFrom(priceFrom);
        clone.setPriceMax(priceMax);
        // Because this goes through the getters, null lists become empty lists on this object as
        // well as on the clone.
        clone.setMerchants(new ArrayList<>(getMerchants()));
        clone.setCategories(new ArrayList<>(getCategories()));
        return clone;
    }
    /**
     * Prices compare by exact double equality; lists compare with List.equals, item by item.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Filters) {
            Filters compared = (Filters)obj;
            if (compared.getPriceTo() != priceTo) return false;
            if (compared.getPriceFrom() != priceFrom) return false;
            if (compared.getPriceMax() != priceMax) return false;
            // The getters swap null for an empty list, so a null list counts as equal to an empty
            // one here. The check also stores those empty lists into both objects.
            if (!compared.getMerchants().equals(getMerchants())) return false;
            if (!compared.getCategories().equals(getCategories())) return false;
            return true;
        } else {
            return false;
        }
    }
}
