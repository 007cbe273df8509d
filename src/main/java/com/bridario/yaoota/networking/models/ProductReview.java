/*
 * A Parcelable model for one product review, holding the review text, its rating, the author and
 * the product. writeToParcel and the Parcel constructor must handle the fields in the same order,
 * and CREATOR uses that constructor to rebuild a review after it has been passed between Android
 * components.
 */
package com.bridario.yaoota.networking.models;

import android.os.Parcel;
import android.os.Parcelable;

public class ProductReview implements Parcelable {

    private Product product;

    private User user;
    /**
     * target has no accessors here and is only carried through the parcel; modified is handled the
     * same way.
     */
    private int target;
    private String created;
    private String review;
    private String modified;
    private int id;
    private int rating;

    public String getCreated() {
        return created;
    }

    public int getId() {
        return id;
    }

    public Product getProduct() {
        return product;
    }

    public int getRating() {
        return rating;
    }

    public String getReview() {
        // Returns a trimmed copy, so leading and trailing whitespace in the stored text never
        // reaches callers.
        return review.trim();
    }

    public User getUser() {
        return user;
    }


    public void setCreated(String created) {
        this.created = created;
    }

    public void setId(int id) {
        this.id = id;
    }


    public void setProduct(Product product) {
        this.product = product;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }

    public void setReview(String review) {
        this.review = review;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public ProductReview() {

    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here is the wire format, and the Parcel constructor reads back in exactly
        // this sequence. Reordering one side without the other shifts every later read onto the
        // wrong field.
        dest.writeInt(this.id);
        dest.writeInt(this.rating);
        dest.writeParcelable(this.user, flags);
        dest.writeString(this.review);
        dest.writeString(this.created);
        dest.writeString(this.modified);
        // Unlike user, the product is written with flags 0 rather than the caller's flags.
        dest.writeParcelable(this.product, 0);
        dest.writeInt(this.target);
    }

    /**
     * Mirrors writeToParcel step for step: id, rating, user, review, created, modified, product,
     * target.
     */
    protected ProductReview(Parcel in) {
        this.id = in.readInt();
        this.rating = in.readInt();
        this.user = in.readParcelable(User.class.getClassLoader());
        this.review = in.readString();
        this.created = in.readString();
        this.modified = in.readString();
        this.product = in.readParcelable(Product.class.getClassLoader());
        this.target = in.readInt();
    }

    /**
     * Android requires this static CREATOR field in order to rebuild a ProductReview from a
     * Parcel.
     */
    public static final Creator<ProductReview> CREATOR = new Creator<ProductReview>() {
        @Override
        public ProductReview createFromParcel(Parcel source) {
            return new ProductReview(source);
        }

        @Override
        public ProductReview[] newArray(int size) {
            return new ProductReview[size];
        }
    };
}
