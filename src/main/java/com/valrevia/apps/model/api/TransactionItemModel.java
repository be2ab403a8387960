package com.valrevia.apps.model.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One purchase in the history. transactionDate is the API's UTC text,
 * yyyy-MM-dd'T'HH:mm:ss.SSS'Z'. It sorts newest first by that date. Parcel reads and writes use
 * one fixed field order.
 */
public class TransactionItemModel implements Parcelable, Comparable<TransactionItemModel> {

    @SerializedName("transactionId")
    int transactionId;

    @SerializedName("transactionDate")
    String transactionDate;

    @SerializedName("locality")
    String locality;

    @SerializedName("totalItems")
    int totalItems;

    @SerializedName("itemSummary")
    String itemSummary;

    @SerializedName("amount")
    double amount;

    public int getTransactionId() {
        return transactionId;
    }

    public String getTransactionDate() {
        return transactionDate;
    }

    public String getLocality() {
        return locality;
    }

    public int getTotalItems() {
        return totalItems;
    }

    public String getItemSummary() {
        return itemSummary;
    }

    public double getAmount() {
        return amount;
    }

    /**
     * Newest first. The dates share one fixed-width UTC format, so comparing the text compares
     * the instants. A missing date sorts last; two missing dates are equal.
     */
    @Override
    public int compareTo(TransactionItemModel other) {
        String otherDate = other.transactionDate;
        if (transactionDate == null) {
            return otherDate == null ? 0 : 1;
        }
        if (otherDate == null) {
            return -1;
        }
        return otherDate.compareTo(transactionDate);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor must read the fields in this same order.
        dest.writeInt(this.transactionId);
        dest.writeString(this.transactionDate);
        dest.writeString(this.locality);
        dest.writeInt(this.totalItems);
        dest.writeString(this.itemSummary);
        dest.writeDouble(this.amount);
    }

    public TransactionItemModel() {
    }

    protected TransactionItemModel(Parcel in) {
        this.transactionId = in.readInt();
        this.transactionDate = in.readString();
        this.locality = in.readString();
        this.totalItems = in.readInt();
        this.itemSummary = in.readString();
        this.amount = in.readDouble();
    }

    public static final Parcelable.Creator<TransactionItemModel> CREATOR = new Parcelable.Creator<TransactionItemModel>() {
        @Override
        public TransactionItemModel createFromParcel(Parcel source) {
            return new TransactionItemModel(source);
        }

        @Override
        public TransactionItemModel[] newArray(int size) {
            return new TransactionItemModel[size];
        }
    };
}
