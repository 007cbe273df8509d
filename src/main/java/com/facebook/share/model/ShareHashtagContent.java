package com.facebook.share.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class ShareHashtagContent extends ShareContent<ShareHashtagContent, ShareContent.Builder> {

    private final ShareHashtag hashtag;
    private final String i;

    ShareHashtagContent(Parcel in) {
        super(in);
        // Reads the parent's fields first, then the embedded ShareHashtag, then the string; writeToParcel
        // must write them in exactly this order or unparcelling misreads the stream.
        hashtag = new ShareHashtag.Builder().readFrom(in).build();
        i = in.readString();
    }

    public ShareHashtag getHashtag() {
        return hashtag;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written after the parent's data and before the string, matching the constructor's read
        // order.
        dest.writeParcelable(hashtag, 0);
        dest.writeString(i);
    }

    @Override
    public int describeContents() {
        // Zero declares no special objects, such as file descriptors, in the parcel.
        return 0;
    }

    /**
     * Android unparcels this class through the public static field named CREATOR; renaming it
     * breaks unparcelling.
     */
    public static final Parcelable.Creator<ShareHashtagContent> CREATOR
            = new Parcelable.Creator<ShareHashtagContent>() {
        @Override
        public ShareHashtagContent createFromParcel(Parcel in) {
            return new ShareHashtagContent(in);
        }

        @Override
        public ShareHashtagContent[] newArray(int size) {
            // Sized only; the elements stay null until filled.
            return new ShareHashtagContent[size];
        }
    };
}
