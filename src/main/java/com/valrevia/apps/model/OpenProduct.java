/*
 * Pairs a product id with a quantity and moves it between Android components as a single Gson JSON
 * string. writeToParcel stores the output of toJsonString, and CREATOR reads that string back
 * through fromJsonString, so the parcel holds nothing but the JSON form.
 */
package com.valrevia.apps.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.valrevia.apps.util.GsonUtil;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OpenProduct implements Parcelable {

    @SerializedName("productId")
    @Expose
    int productId;

    @SerializedName("qty")
    @Expose
    int qty;

    public OpenProduct(int productId, int qty) {

        this.productId = productId;
        this.qty = qty;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {

        parcel.writeString(toJsonString());
    }

    public String toJsonString() {

        return GsonUtil.getGson().toJson(this, OpenProduct.class);
    }

    /**
     * Returns null instead of throwing when the text is not valid JSON, so createFromParcel can
     * hand back a null element.
     */
    public static Parcelable fromJsonString(String json) {

        try {

            return GsonUtil.getGson().fromJson(json, OpenProduct.class);

        } catch (JsonSyntaxException exc) {

            return null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Parcelable> CREATOR
            = new Parcelable.Creator<Parcelable>() {
        public Parcelable createFromParcel(Parcel in) {

            return fromJsonString(in.readString());
        }

        public Parcelable[] newArray(int size) {
            return new OpenProduct[size];
        }
    };
}
