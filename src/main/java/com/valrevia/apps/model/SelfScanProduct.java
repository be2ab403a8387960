/*
 * Describes one scanned product: id, name, unit price, image address, quantity and a state string.
 * qty and state are package-visible so SelfScanPayRequest can change them directly. Parceling goes
 * through Gson: writeToParcel writes the whole object as one JSON string, and CREATOR rebuilds it
 * with fromJsonString.
 */
package com.valrevia.apps.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.valrevia.apps.util.GsonUtil;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SelfScanProduct implements Parcelable {

    @SerializedName("productId")
    @Expose
    int productId;

    @SerializedName("qty")
    @Expose
    int qty;

    /**
     * Set to add or remove by SelfScanPayRequest's id-based add and remove methods.
     */
    @SerializedName("state")
    @Expose
    String state;

    @SerializedName("productName")
    @Expose
    private String productName;

    @SerializedName("productPrice")
    @Expose
    private double productPrice;

    @SerializedName("imageUrl")
    @Expose
    private String imageUrl;

    /**
     * The argument order differs from the field order: productName comes before qty, and state
     * comes last.
     */
    public SelfScanProduct(int productId, String productName, int qty, double productPrice, String imageUrl, String state) {

        this.productId = productId;
        this.qty = qty;
        this.state = state;
        this.productName = productName;
        this.productPrice = productPrice;
        this.imageUrl = imageUrl;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {

        parcel.writeString(toJsonString());
    }

    public String toJsonString() {

        return GsonUtil.getGson().toJson(this, SelfScanProduct.class);
    }

    /**
     * Gives null for malformed JSON, and createFromParcel passes that null on unchanged.
     */
    public static Parcelable fromJsonString(String json) {

        try {

            return GsonUtil.getGson().fromJson(json, SelfScanProduct.class);

        } catch (JsonSyntaxException exc) {

            return null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The creator is typed as Parcelable rather than SelfScanProduct, so code reading from it has
     * to cast the result.
     */
    public static final Parcelable.Creator<Parcelable> CREATOR
            = new Parcelable.Creator<Parcelable>() {
        @Override
        public Parcelable createFromParcel(Parcel in) {

            return fromJsonString(in.readString());
        }

        @Override
        public Parcelable[] newArray(int size) {
            return new SelfScanProduct[size];
        }
    };

    public int getProductId() {
        return productId;
    }

    public int getQty() {
        return qty;
    }

    public String getState() {
        return state;
    }

    public String getProductName() {
        return productName;
    }

    public double getProductPrice() {
        return productPrice;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
