/*
 * Wraps a Filters object so it can be written to and read from an Android Parcel. Parceler's
 * IdentityCollection tracks objects already handled, so one that appears twice is written in full
 * only once and is referenced by an integer id after that. write emits the id, then the prices and
 * the two FilterItem lists, and hands each item to FilterItem$$Parcelable. read consumes the same
 * sequence in the same order. Each top-level write and each CREATOR read starts a fresh
 * IdentityCollection, so ids only mean something within one parcel.
 */
package com.bridario.yaoota.networking.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

import java.util.ArrayList;
import java.util.List;

public class Filters$$Parcelable implements Parcelable, ParcelWrapper<Filters> {

    private Filters filters;

    public Filters$$Parcelable(Filters filters) {
        this.filters = filters;
    }

    public static final Creator<Filters$$Parcelable> CREATOR = new Creator<Filters$$Parcelable>() {
        @Override
        public Filters$$Parcelable createFromParcel(Parcel in) {
            return new Filters$$Parcelable(read(in, new IdentityCollection()));
        }

        @Override
        public Filters$$Parcelable[] newArray(int size) {
            return new Filters$$Parcelable[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(filters, parcel, flags, new IdentityCollection());
    }

    public static Filters read(Parcel parcel, IdentityCollection identityCollection) {
        Filters filters;
        int identity = parcel.readInt();
        // An id seen before in this parcel points to a Filters instance that was already built, so
        // that instance is returned and no fields are read.
        if (identityCollection.containsKey(identity)) {
            // An id that is still marked reserved is treated as an instance loop, and reading
            // stops with ParcelerRuntimeException.
            if (identityCollection.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            filters = (Filters) identityCollection.get(identity);
        } else {
            // The new instance is registered under a freshly reserved key before its fields are
            // read. Once they are complete, it is registered again under the id read from the
            // parcel.
            int key = identityCollection.reserve();
            filters = new Filters();
            identityCollection.put(key, filters);
            // Fields are read in this order: priceMax, priceFrom, categories, priceTo, merchants.
            // The order must match write exactly, because the parcel holds no field names and a
            // mismatch silently misreads values.
            filters.priceMax = parcel.readDouble();
            filters.priceFrom = parcel.readDouble();
            int n = parcel.readInt();
            List<FilterItem> list;
            // A count of -1 stands for a null list and 0 gives an empty list, so null and empty
            // survive the round trip as different values.
            if (n >= 0) {
                list = new ArrayList<FilterItem>(n);
                for (int i = 0; i < n; i++) {
                    list.add(FilterItem$$Parcelable.read(parcel, identityCollection));
                }
            } else {
                list = null;
            }
            filters.categories = list;
            filters.priceTo = parcel.readDouble();
            n = parcel.readInt();
            List<FilterItem> list1;
            if (n >= 0) {
                list1 = new ArrayList<FilterItem>(n);
                for (int i = 0; i < n; i++) {
                    list1.add(FilterItem$$Parcelable.read(parcel, identityCollection));
                }
            } else {
                list1 = null;
            }
            filters.merchants = list1;
            identityCollection.put(identity, filters);
        }
        return filters;
    }

    public static void write(Filters filters, Parcel parcel, int flags, IdentityCollection identityCollection) {
        // getKey returns -1 for an object not yet written to this parcel. Any other value is the
        // id it received earlier, and only that id is written.
        int identity = identityCollection.getKey(filters);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            // put registers the object and returns its new id. That id leads the record, so read
            // sees an unknown id and goes on to read the fields that follow.
            parcel.writeInt(identityCollection.put(filters));
            parcel.writeDouble(filters.priceMax);
            parcel.writeDouble(filters.priceFrom);
            // A null list is written as the count -1 with no items after it.
            if (filters.categories == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(filters.categories.size());
                for (FilterItem filterItem : filters.categories) {
                    FilterItem$$Parcelable.write(filterItem, parcel, flags, identityCollection);
                }
            }
            parcel.writeDouble(filters.priceTo);
            if (filters.merchants == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(filters.merchants.size());
                for (FilterItem filterItem : filters.merchants) {
                    FilterItem$$Parcelable.write(filterItem, parcel, flags, identityCollection);
                }
            }
        }
    }

    @Override
    public Filters getParcel() {
        return filters;
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
