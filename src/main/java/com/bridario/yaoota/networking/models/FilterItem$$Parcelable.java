/*
 * Writes a FilterItem into a Parcel and reads it back, field by field in a fixed order. An
 * IdentityCollection tracks objects, so an instance already written in the same pass is stored
 * only as its key and read back as the same object. CREATOR and writeToParcel each start a new
 * collection, while read and write can also be called with a shared one.
 */
package com.bridario.yaoota.networking.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcelable wrapper for FilterItem, with the same identity tracking as Filters$$Parcelable.
 */
public class FilterItem$$Parcelable implements Parcelable, ParcelWrapper<FilterItem> {

    /**
     * The wrapped item, which getParcel hands back after reading.
     */
    private FilterItem filterItem;

    public FilterItem$$Parcelable(FilterItem filterItem) {
        this.filterItem = filterItem;
    }

    public static final Creator<FilterItem$$Parcelable> CREATOR = new Creator<FilterItem$$Parcelable>() {
        @Override
        public FilterItem$$Parcelable createFromParcel(Parcel in) {
            return new FilterItem$$Parcelable(read(in, new IdentityCollection()));
        }

        @Override
        public FilterItem$$Parcelable[] newArray(int size) {
            return new FilterItem$$Parcelable[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(filterItem, parcel, flags, new IdentityCollection());
    }

    /**
     * Reads the layout written by write: identity, id, name, checked.
     */
    public static FilterItem read(Parcel parcel, IdentityCollection identityCollection) {
        FilterItem filterItem;
        // Every entry starts with its identity key; a key already seen means the fields are not in
        // the parcel again.
        int identity = parcel.readInt();
        if (identityCollection.containsKey(identity)) {
            if (identityCollection.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            filterItem = (FilterItem) identityCollection.get(identity);
        } else {
            // The slot is reserved before the fields are read, so a reference back to this item
            // while it is still being built would hit the reserved check above.
            int key = identityCollection.reserve();
            filterItem = new FilterItem();
            identityCollection.put(key, filterItem);
            filterItem.id = parcel.readInt();
            filterItem.name = parcel.readString();
            filterItem.checked = parcel.readInt() == 1;
            identityCollection.put(identity, filterItem);
        }
        return filterItem;
    }

    public static void write(FilterItem filterItem, Parcel parcel, int flags, IdentityCollection identityCollection) {
        int identity = identityCollection.getKey(filterItem);
        // -1 means the item is not yet in the collection; put gives it the next key, which is
        // written ahead of the fields.
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityCollection.put(filterItem));
            parcel.writeInt(filterItem.id);
            parcel.writeString(filterItem.name);
            // The boolean goes out as 1 or 0, and read treats only 1 as true.
            parcel.writeInt(filterItem.checked ? 1 : 0);
        }
    }

    @Override
    public FilterItem getParcel() {
        return filterItem;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
