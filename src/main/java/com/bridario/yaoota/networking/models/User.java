/*
 * Holds a user's name, e-mail, avatar and key and moves them through a Parcel as four strings.
 */
package com.bridario.yaoota.networking.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A user's public details; the auth endpoints also answer with this type, carrying the session
 * token in key.
 */
public class User implements Parcelable {

    private String name;
    private String email;
    private String avatar;
    private String key;

    /**
     * Lets an empty user be built and then filled through the setters.
     */
    public User() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * key has no setter; in this class it is filled only through the Parcel constructor.
     */
    public String getKey() {
        return key;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order name, email, avatar, key must match the read order in User(Parcel); a
        // null string comes back as null.
        dest.writeString(this.name);
        dest.writeString(this.email);
        dest.writeString(this.avatar);
        dest.writeString(this.key);
    }

    protected User(Parcel in) {
        this.name = in.readString();
        this.email = in.readString();
        this.avatar = in.readString();
        this.key = in.readString();
    }

    /**
     * Lets the platform rebuild users, and arrays of them, from a Parcel.
     */
    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel source) {
            return new User(source);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
}
