package com.valrevia.apps.model.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Product in a fridge or shelf list. quantity is the API's text count (stock, or the shelf list's
 * cart counter); qty is the client-side cart quantity used at checkout and is not part of the API
 * reply. Parcel reads and writes use one fixed field order and carry both.
 */
public class ProductModel implements Parcelable {

    @SerializedName("id")
    int id;

    @SerializedName("name")
    String name;

    @SerializedName("description")
    String description;

    @SerializedName("price")
    double price;

    @SerializedName("imageUrlHttp")
    String imageUrlHttp;

    /**
     * Groups the products into tabs.
     */
    @SerializedName("type")
    String type;

    @SerializedName("quantity")
    String quantity;

    int qty;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public double getPrice() {
        return price;
    }

    public String getImageUrlHttp() {
        return imageUrlHttp;
    }

    public String getType() {
        return type;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public int getQty() {
        return qty;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor must read the fields in this same order.
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.description);
        dest.writeDouble(this.price);
        dest.writeString(this.imageUrlHttp);
        dest.writeString(this.type);
        dest.writeString(this.quantity);
        dest.writeInt(this.qty);
    }

    public ProductModel() {
    }

    protected ProductModel(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.description = in.readString();
        this.price = in.readDouble();
        this.imageUrlHttp = in.readString();
        this.type = in.readString();
        this.quantity = in.readString();
        this.qty = in.readInt();
    }

    public static final Parcelable.Creator<ProductModel> CREATOR = new Parcelable.Creator<ProductModel>() {
        @Override
        public ProductModel createFromParcel(Parcel source) {
            return new ProductModel(source);
        }

        @Override
        public ProductModel[] newArray(int size) {
            return new ProductModel[size];
        }
    };
}
