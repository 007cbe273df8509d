/*
 * Holds the category and store filter choices as two separate FilterItem lists. The getters return
 * the stored lists themselves, so any change a caller makes to them is seen here.
 */
package com.bridario.yaoota.networking.models;

import java.util.ArrayList;

public class SelectedFilters {

    private ArrayList<FilterItem> categories, stores;

    public ArrayList<FilterItem> getCategories() {
        return categories;
    }

    public ArrayList<FilterItem> getStores() {
        return stores;
    }

    public void setCategories(ArrayList<FilterItem> categories) {
        this.categories = categories;
    }

    public void setStores(ArrayList<FilterItem> stores) {
        this.stores = stores;
    }
}
