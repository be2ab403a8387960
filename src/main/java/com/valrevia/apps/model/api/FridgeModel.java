/*
 * Holds a location record that Gson fills through the SerializedName keys and that Android passes
 * between components as a Parcelable. writeToParcel and the Parcel constructor mirror each other
 * field by field, and the platform rebuilds instances through CREATOR.
 */
package com.valrevia.apps.model.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Fridge, scan station or shelf (type "Fridge", "Scan" or "Shelf"). Latitude and longitude are
 * primitive, so an unknown position reads as 0.0. Parcel reads and writes use one fixed field order.
 */
public class FridgeModel implements Parcelable {

    /**
     * Fields are package-private and set by Gson; a missing JSON key leaves the Java default of 0,
     * null or 0.0.
     */
    @SerializedName("id")
    int id;

    @SerializedName("type")
    String type;

    @SerializedName("locality")
    String locality;

    @SerializedName("address")
    String address;

    @SerializedName("postalCode")
    String postalCode;

    @SerializedName("latitude")
    double latitude;

    @SerializedName("longitude")
    double longitude;

    @SerializedName("usedCapacity")
    int usedCapacity;

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getLocality() {
        return locality;
    }

    public String getAddress() {
        return address;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getUsedCapacity() {
        return usedCapacity;
    }

    @Override
    public int describeContents() {
        // Nothing written here is a file descriptor, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor must read the fields in this same order.
        dest.writeInt(this.id);
        // writeString accepts null, and the matching readString gives null back.
        dest.writeString(this.type);
        dest.writeString(this.locality);
        dest.writeString(this.address);
        dest.writeString(this.postalCode);
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
        dest.writeInt(this.usedCapacity);
    }

    /**
     * The no-argument constructor lets Gson create instances before it sets the fields.
     */
    public FridgeModel() {
    }

    /**
     * Protected, so only CREATOR and subclasses rebuild an instance from a parcel.
     */
    protected FridgeModel(Parcel in) {
        this.id = in.readInt();
        this.type = in.readString();
        this.locality = in.readString();
        this.address = in.readString();
        this.postalCode = in.readString();
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
        this.usedCapacity = in.readInt();
    }

    public static final Parcelable.Creator<FridgeModel> CREATOR = new Parcelable.Creator<FridgeModel>() {
        @Override
        public FridgeModel createFromParcel(Parcel source) {
            return new FridgeModel(source);
        }

        @Override
        public FridgeModel[] newArray(int size) {
            // Only allocates the array; the platform fills its entries through createFromParcel.
            return new FridgeModel[size];
        }
    };
}
