/*
 * Holds one product image URL and whether it is marked primary, which Gson reads from url and
 * is_primary. The setters let code build or change entries directly.
 */
package com.bridario.yaoota.networking.models;

import com.google.gson.annotations.SerializedName;

public class ProductImages {
    private String url;
    @SerializedName("is_primary")
    private boolean isPrimary;


    public String getUrl() {
        return url;
    }

    public boolean isPrimary() {
        return isPrimary;
    }

    public void setIsPrimary(boolean isPrimary) {
        this.isPrimary = isPrimary;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
