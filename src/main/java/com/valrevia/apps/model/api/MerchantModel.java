/*
 * Holds a merchant record from the API: company registration number and name, postal code,
 * establishment title, contact name, contract status and dates, and record timestamps. Gson fills
 * the fields from the SerializedName keys, and the Parcelable code lets the object move between
 * Android components. writeToParcel and the Parcel constructor handle the twelve fields in one
 * fixed order. Public access goes through getters only, so outside the package the values come
 * from parsing or unparcelling.
 */
package com.valrevia.apps.model.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class MerchantModel implements Parcelable {

    /**
     * A boxed Integer, so it can be null, which is why it is parcelled with writeValue rather than
     * writeInt.
     */
    @SerializedName("id")
    Integer id;

    @SerializedName("companyRegNo")
    String companyRegNo;

    @SerializedName("companyName")
    String companyName;

    @SerializedName("postalCode")
    String postalCode;

    @SerializedName("establishmentTitle")
    String establishmentTitle;

    @SerializedName("fullname")
    String fullname;

    @SerializedName("contractStatus")
    String contractStatus;

    /**
     * Contract dates and timestamps stay as the strings sent in JSON; no parsing or time-zone
     * handling happens in this class.
     */
    @SerializedName("contractStartDate")
    String contractStartDate;

    @SerializedName("contractEndDate")
    String contractEndDate;

    @SerializedName("createdAt")
    String createdAt;

    @SerializedName("updatedAt")
    String updatedAt;

    @SerializedName("deletedAt")
    String deletedAt;

    public Integer getId() {
        return id;
    }

    public String getCompanyRegNo() {
        return companyRegNo;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public String getEstablishmentTitle() {
        return establishmentTitle;
    }

    public String getFullname() {
        return fullname;
    }

    public String getContractStatus() {
        return contractStatus;
    }

    public String getContractStartDate() {
        return contractStartDate;
    }

    public String getContractEndDate() {
        return contractEndDate;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public String getDeletedAt() {
        return deletedAt;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue writes a type tag before the value, so it can carry null, and readValue in
        // the Parcel constructor relies on that tag.
        dest.writeValue(this.id);
        dest.writeString(this.companyRegNo);
        dest.writeString(this.companyName);
        dest.writeString(this.postalCode);
        dest.writeString(this.establishmentTitle);
        dest.writeString(this.fullname);
        dest.writeString(this.contractStatus);
        dest.writeString(this.contractStartDate);
        dest.writeString(this.contractEndDate);
        dest.writeString(this.createdAt);
        dest.writeString(this.updatedAt);
        dest.writeString(this.deletedAt);
    }

    /**
     * This public no-arg constructor leaves every field null, and Gson can use it when parsing.
     */
    public MerchantModel() {
    }

    /**
     * Reads in the same order writeToParcel used: the id first, then eleven strings from
     * companyRegNo through deletedAt.
     */
    protected MerchantModel(Parcel in) {
        this.id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.companyRegNo = in.readString();
        this.companyName = in.readString();
        this.postalCode = in.readString();
        this.establishmentTitle = in.readString();
        this.fullname = in.readString();
        this.contractStatus = in.readString();
        this.contractStartDate = in.readString();
        this.contractEndDate = in.readString();
        this.createdAt = in.readString();
        this.updatedAt = in.readString();
        this.deletedAt = in.readString();
    }

    /**
     * A typed creator, so createFromParcel returns a MerchantModel directly, and newArray sizes
     * the arrays used when many are unparcelled at once.
     */
    public static final Parcelable.Creator<MerchantModel> CREATOR = new Parcelable.Creator<MerchantModel>() {
        @Override
        public MerchantModel createFromParcel(Parcel source) {
            return new MerchantModel(source);
        }

        @Override
        public MerchantModel[] newArray(int size) {
            return new MerchantModel[size];
        }
    };
}
