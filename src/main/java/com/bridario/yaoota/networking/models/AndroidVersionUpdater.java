/*
 * Holds update-prompt data that Gson reads from the JSON keys of the same names: a mustUpdate
 * flag, the latest and minimum version codes, and a dialog title and message. Parcelable support
 * lets the object be put in a Bundle or Intent. writeToParcel and the Parcel constructor must
 * handle the five fields in the same order.
 */
package com.bridario.yaoota.networking.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AndroidVersionUpdater implements Parcelable {

    @SerializedName("mustUpdate")
    private boolean mustUpdate;

    @SerializedName("latestCodeVersion")
    private int latestCodeVersion;

    @SerializedName("minCodeVersion")
    private int minCodeVersion;

    @SerializedName("dialogTitle")
    private String dialogTitle;

    @SerializedName("dialogMessage")
    private String dialogMessage;

    public AndroidVersionUpdater() {
    }

    public String getDialogMessage(){
        return this.dialogMessage;
    }

    public String getDialogTitle(){
        return this.dialogTitle;
    }

    public int getLatestCodeVersion(){
        return this.latestCodeVersion;
    }

    public int getMinCodeVersion(){
        return this.minCodeVersion;
    }

    public boolean isMustUpdate(){
        return this.mustUpdate;
    }



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag is stored as one byte, 1 for true and 0 for false. The reader treats any
        // nonzero byte as true.
        dest.writeByte(this.mustUpdate ? (byte) 1 : (byte) 0);
        dest.writeInt(this.latestCodeVersion);
        dest.writeInt(this.minCodeVersion);
        dest.writeString(this.dialogTitle);
        dest.writeString(this.dialogMessage);
    }

    protected AndroidVersionUpdater(Parcel in) {
        this.mustUpdate = in.readByte() != 0;
        this.latestCodeVersion = in.readInt();
        this.minCodeVersion = in.readInt();
        this.dialogTitle = in.readString();
        this.dialogMessage = in.readString();
    }

    /**
     * Android looks for this public static field by the name CREATOR to rebuild single instances
     * and arrays from a Parcel.
     */
    public static final Parcelable.Creator<AndroidVersionUpdater> CREATOR = new Parcelable.Creator<AndroidVersionUpdater>() {
        @Override
        public AndroidVersionUpdater createFromParcel(Parcel source) {
            return new AndroidVersionUpdater(source);
        }

        @Override
        public AndroidVersionUpdater[] newArray(int size) {
            return new AndroidVersionUpdater[size];
        }
    };
}
