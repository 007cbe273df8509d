package com.bridario.yaoota.networking.models;

/**
 * A favourite product together with the country it was saved in.
 */
public class FavoriteItem {
    /**
     * ProductSpecsActivity matches favourites by product id alone, not by country.
     */
    private Product product;
    private Country country;

    public FavoriteItem(Product product, Country country) {
        this.product = product;
        this.country = country;
    }

    public Product getProduct() {
        return product;
    }

    public Country getCountry() {
        return country;
    }
}
