/*
 * A Gson-mapped model of a product's full detail data, covering price, images, merchant, reviews,
 * similar products and a key/value specs map. @SerializedName ties the snake_case JSON keys to
 * these fields. A few getters derive their values instead of returning the raw field: the price
 * drop is scaled to a whole percentage, the primary image is looked up, raw image URLs are
 * flattened into an array, and the web URL is given a scheme.
 */
package com.bridario.yaoota.networking.models;

import android.webkit.URLUtil;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProductSpecs {


    private int id;


    /**
     * This field is package-private, unlike the rest, and is filled from the liveextractor_data
     * key.
     */
    @SerializedName("liveextractor_data")
    LiveExtractorData liveExtractorData;





    private String description;


    /**
     * The buy_url key, which holds the merchant's purchase link.
     */
    @SerializedName("buy_url")
    private String merchantURL;

    @SerializedName("merchant_name")
    private String merchantName;

    private Merchant merchant;
    private float rating;
    private List<ProductImages> images;
    @SerializedName("raw_images")
    private List<ProductImages> rawImages;
    private double price;
    private ArrayList<ProductReview> reviews;
    private String title;
    /**
     * Similar products reuse this same type, so each element can carry its own nested lists.
     */
    private ArrayList<ProductSpecs> similar;
    @SerializedName("price_drop_percentage")
    private float priceDropPercentage;
    /**
     * Maps specification names to their values as strings.
     */
    private HashMap<String, String> specs;

    @SerializedName("web_url")
    private String yaootaWebURL;

    @SerializedName("review_count")
    private int reviewsCount;

    @SerializedName("is_available")
    private boolean isAvailable;

    public String getDescription() {
        return description;
    }

    public int getId() {
        return id;
    }

    public List<ProductImages> getImages() {
        return images;
    }

    public LiveExtractorData getLiveExtractorData() {
        return liveExtractorData;
    }

    public Merchant getMerchant() {
        return merchant;
    }

    public String getMerchantName() {
        return merchantName;
    }


    public String getMerchantURL() {
        return merchantURL;
    }


    public double getPrice() {
        return price;
    }

    /**
     * Multiplies the fraction by 100 and truncates toward zero. For example, 0.257 becomes 25.7,
     * which is returned as 25. A stored value of 0 returns 0.
     */
    public int getPriceDropPercentage() {
        return (int) (this.priceDropPercentage * 100);
    }

    /**
     * Returns the URL of the first image flagged primary, or null if none is flagged. The images
     * list must be non-null because it is iterated directly.
     */
    public String getPrimaryImageURL() {
        for (ProductImages productImages : images) {
            if (productImages.isPrimary()) {
                return productImages.getUrl();
            }
        }
        return null;
    }

    public float getRating() {
        return rating;
    }

    public List<ProductImages> getRawImages() {
        return rawImages;
    }

    /**
     * Builds an array the same size as rawImages, with the URLs in list order, so index i matches
     * rawImages.get(i). An empty list gives an empty array.
     */
    public String[] getRawImagesAsStringArray() {

        String[] strings = new String[rawImages.size()];

        for (int i = 0; i < rawImages.size(); i++) {
            strings[i] = rawImages.get(i).getUrl();
        }

        return strings;
    }

    public ArrayList<ProductReview> getReviews() {
        return reviews;
    }

    public int getReviewsCount() {
        return reviewsCount;
    }

    public ArrayList<ProductSpecs> getSimilar() {
        return similar;
    }

    /**
     * Returns the stored map through a raw HashMap type, so callers lose its String-to-String
     * typing.
     */
    public HashMap getSpecs() {
        return specs;
    }

    public String getTitle() {
        return title;
    }

    public String getYaootaWebURL() {

        if (yaootaWebURL == null || URLUtil.isNetworkUrl(yaootaWebURL)) {
            return yaootaWebURL;
        } else
            return "https://" + yaootaWebURL;
    }

    public boolean isAvailable() {
        return isAvailable;
    }

    public void setAvailable(boolean available) {
        isAvailable = available;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImages(List<ProductImages> images) {
        this.images = images;
    }

    public void setLiveExtractorData(LiveExtractorData liveExtractorData) {
        this.liveExtractorData = liveExtractorData;
    }

    public void setMerchant(Merchant merchant) {
        this.merchant = merchant;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public void setMerchantURL(String merchantURL) {
        this.merchantURL = merchantURL;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setPriceDropPercentage(float priceDropPercentage) {
        this.priceDropPercentage = priceDropPercentage;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    public void setRawImages(List<ProductImages> rawImages) {
        this.rawImages = rawImages;
    }

    public void setReviews(ArrayList<ProductReview> reviews) {
        this.reviews = reviews;
    }

    public void setReviewsCount(int reviewsCount) {
        this.reviewsCount = reviewsCount;
    }

    public void setSimilar(ArrayList<ProductSpecs> similar) {
        this.similar = similar;
    }

    public void setSpecs(HashMap<String, String> specs) {
        this.specs = specs;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setYaootaWebURL(String yaootaWebURL) {
        this.yaootaWebURL = yaootaWebURL;
    }
}
