/*
 * Carries a category (id, merchant account id, title, slug) that Gson reads from JSON, and passes
 * it between Android components as a Parcelable. writeToParcel and the Parcel constructor must
 * handle the four fields in the same order, because parcel data carries no field names.
 */
package com.valrevia.apps.model.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CategoryModel implements Parcelable {

    @SerializedName("id")
    Integer id;

    @SerializedName("merchantAccountId")
    String merchantAccountId;

    @SerializedName("title")
    String title;

    @SerializedName("slug")
    String slug;

    public Integer getId() {
        return id;
    }

    public String getMerchantAccountId() {
        return merchantAccountId;
    }

    public String getTitle() {
        return title;
    }

    public String getSlug() {
        return slug;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue is used for the Integer id so that a null id survives the round trip;
        // readValue in the Parcel constructor reads it back.
        dest.writeValue(this.id);
        dest.writeString(this.merchantAccountId);
        dest.writeString(this.title);
        dest.writeString(this.slug);
    }

    /**
     * Leaves every field null; Gson can use this no-arg constructor to build an instance before
     * filling it from JSON.
     */
    public CategoryModel() {
    }

    protected CategoryModel(Parcel in) {
        this.id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.merchantAccountId = in.readString();
        this.title = in.readString();
        this.slug = in.readString();
    }

    public static final Parcelable.Creator<CategoryModel> CREATOR = new Parcelable.Creator<CategoryModel>() {
        @Override
        public CategoryModel createFromParcel(Parcel source) {
            return new CategoryModel(source);
        }

        @Override
        public CategoryModel[] newArray(int size) {
            return new CategoryModel[size];
        }
    };
}
