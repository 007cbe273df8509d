package com.facebook.share.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class h extends ShareContent<h, ShareContent.Builder> {

    private final ShareHashtag h;
    private final String i;

    h(Parcel in) {
        super(in);
        // Reads the parent's fields first, then the embedded ShareHashtag, then the string; writeToParcel
        // must write them in exactly this order or unparcelling misreads the stream.
        h = new ShareHashtag.Builder().readFrom(in).build();
        i = in.readString();
    }

    public ShareHashtag c() {
        return h;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written after the parent's data and before the string, matching the constructor's read
        // order.
        dest.writeParcelable(h, 0);
        dest.writeString(i);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<h> CREATOR
            = new Parcelable.Creator<h>() {
        @Override
        public h createFromParcel(Parcel in) {
            return new h(in);
        }

        @Override
        public h[] newArray(int size) {
            return new h[size];
        }
    };
}
