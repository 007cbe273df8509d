/*
 * Represents a product listing read by Gson: id, links, text, price, merchant name, image, review
 * count, rating and a price_drop_percentage value. It can be passed between Android components as
 * a Parcelable. writeToParcel and the Parcel constructor write and read all eleven fields in one
 * shared order. Two getters reshape stored values for display.
 */
package com.bridario.yaoota.networking.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Product implements Parcelable {

    private int id;
    private String url;
    private String title;
    private String description;
    private double price;
    @SerializedName("buy_url")
    private String buyURL;
    @SerializedName("merchant_name")
    private String merchant;
    private String image;
    @SerializedName("review_count")
    private String reviewsCount;
    private float rating;
    @SerializedName("price_drop_percentage")
    private float priceDropPercentage;

    /**
     * priceDropPercentage comes right after price here, unlike the parcel layout where it comes
     * last. Callers passing positional floats must follow this constructor's order.
     */
    public Product(int id, String url, String title, String description, double price, float priceDropPercentage, String buyURL, String merchant, String image, String reviewsCount, float rating) {
        this.id = id;
        this.url = url;
        this.title = title;
        this.description = description;
        this.price = price;
        this.priceDropPercentage = priceDropPercentage;
        this.buyURL = buyURL;
        this.merchant = merchant;
        this.image = image;
        this.reviewsCount = reviewsCount;
        this.rating = rating;
    }

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.id);
        dest.writeString(this.url);
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeDouble(this.price);
        dest.writeString(this.buyURL);
        dest.writeString(this.merchant);
        dest.writeString(this.image);
        dest.writeString(this.reviewsCount);
        dest.writeFloat(this.rating);
        dest.writeFloat(this.priceDropPercentage);
    }

    protected Product(Parcel in) {
        // Reads back the boxed Integer that writeValue wrote and unboxes it to int.
        this.id = (int) in.readValue(Integer.class.getClassLoader());
        this.url = in.readString();
        this.title = in.readString();
        this.description = in.readString();
        this.price = in.readDouble();
        this.buyURL = in.readString();
        this.merchant = in.readString();
        this.image = in.readString();
        this.reviewsCount = in.readString();
        this.rating = in.readFloat();
        this.priceDropPercentage = in.readFloat();
    }

    public static final Parcelable.Creator<Product> CREATOR = new Parcelable.Creator<Product>() {
        @Override
        public Product createFromParcel(Parcel source) {
            return new Product(source);
        }

        @Override
        public Product[] newArray(int size) {
            return new Product[size];
        }
    };

    /**
     * Leaves every field at its default: null strings and zero numbers.
     */
    public Product() {

    }

    public void setBuyURL(String buyURL) {
        this.buyURL = buyURL;
    }

    public String getBuyURL() {
        return buyURL;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public String getMerchant() {
        return merchant;
    }

    public double getPrice() {
        return price;
    }

    /**
     * Multiplies the stored value by 100, and the int cast truncates toward zero. For example,
     * 0.257 gives 25 and 0.999 gives 99.
     */
    public int getPriceDropPercentage() {
        return (int) (priceDropPercentage * 100);
    }

    public float getRating() {
        return rating;
    }

    public String getReviewsCount() {
        // Wraps the count in a leading space and parentheses, so "12" becomes " (12)". A missing
        // count is shown as " (0)".
        if (reviewsCount == null)
            return " (0)";
        return " (" + reviewsCount + ")";
    }

    public String getTitle() {
        return title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setMerchant(String merchant) {
        this.merchant = merchant;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setPriceDropPercentage(float priceDropPercentage) {
        this.priceDropPercentage = priceDropPercentage;
    }

    /**
     * Takes an int, so only whole-number ratings can be set this way, even though the field and
     * getRating are float.
     */
    public void setRating(int rating) {
        this.rating = rating;
    }

    public void setReviewsCount(String reviewsCount) {
        this.reviewsCount = reviewsCount;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
