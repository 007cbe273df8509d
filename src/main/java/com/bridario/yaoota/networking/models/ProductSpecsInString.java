/*
 * A second Gson model of the same product detail JSON. Here specs arrives as a plain string and
 * rating as an int. getProductSpecs copies the fields into a ProductSpecs object, sets specs to an
 * empty map, and passes the stored fraction as the price drop, which ProductSpecs then scales when
 * it is read. The primary-image lookup and the web URL normalisation behave the same way as in
 * ProductSpecs.
 */
package com.bridario.yaoota.networking.models;

import android.webkit.URLUtil;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProductSpecsInString {


    private String title;

    @SerializedName("merchant_name")
    private String merchantName;

    private int id;

    @SerializedName("liveextractor_data")
    LiveExtractorData liveExtractorData;



    private String description;

    private Merchant merchant;

    private List<ProductImages> images;

    @SerializedName("raw_images")
    private List<ProductImages> rawImages;
    private double price;



    @SerializedName("price_drop_percentage")
    private float priceDropPercentage;


    /**
     * An int here, while ProductSpecs keeps a float, so a rating copied across keeps only whole
     * values.
     */
    private int rating;
    private ArrayList<ProductReview> reviews;
    private ArrayList<ProductSpecs> similar;
    /**
     * Kept as the raw string; getProductSpecs does not parse it into the map form.
     */
    private String specs;

    @SerializedName("buy_url")
    private String merchantURL;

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
     * Returns the raw fraction without scaling, unlike ProductSpecs.getPriceDropPercentage, which
     * multiplies by 100.
     */
    public  float getPriceDropPercentage() {
        return  priceDropPercentage;
    }

    /**
     * Gives the URL of the first image flagged primary, or null if none is flagged. images must be
     * non-null.
     */
    public String getPrimaryImageURL() {
        for (ProductImages productImages : images) {
            if (productImages.isPrimary()) {
                return productImages.getUrl();
            }
        }
        return null;
    }

    /**
     * Lists, merchant and live-extractor data are passed by reference, so the new object shares
     * them with this one. The specs string is dropped and replaced with an empty map.
     */
    public ProductSpecs getProductSpecs()
    {
        ProductSpecs productSpecs = new ProductSpecs();
        productSpecs.setImages(getImages());
        productSpecs.setRawImages(getRawImages());
        productSpecs.setAvailable(isAvailable());
        productSpecs.setDescription(getDescription());
        productSpecs.setId(getId());
        productSpecs.setMerchant(getMerchant());
        productSpecs.setMerchantName(getMerchantName());
        productSpecs.setMerchantURL(getMerchantURL());
        productSpecs.setPrice(getPrice());
        // The int rating widens to float with no loss.
        productSpecs.setRating(getRating());
        productSpecs.setReviews(getReviews());
        productSpecs.setReviewsCount(getReviewsCount());
        // Passes the unscaled fraction, so ProductSpecs.getPriceDropPercentage later yields the
        // whole percentage from it.
        productSpecs.setPriceDropPercentage(getPriceDropPercentage());
        productSpecs.setSimilar(getSimilar());
        productSpecs.setTitle(getTitle());
        // The URL is already normalised by the getter here, so ProductSpecs returns it unchanged.
        productSpecs.setYaootaWebURL(getYaootaWebURL());
        productSpecs.setSpecs(new HashMap<>());
        productSpecs.setLiveExtractorData(getLiveExtractorData());

        return productSpecs;
    }

    public int getRating() {
        return rating;
    }

    public List<ProductImages> getRawImages() {
        return rawImages;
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

    public String getSpecs() {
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

    public void setImages(List<ProductImages> images) {
        this.images = images;
    }

    public void setMerchant(Merchant merchant) {
        this.merchant = merchant;
    }

    public void setRawImages(List<ProductImages> rawImages) {
        this.rawImages = rawImages;
    }
}
