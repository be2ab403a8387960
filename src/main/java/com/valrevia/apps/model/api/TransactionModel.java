/*
 * Holds one transaction, made of a date string, the total credit used and a list of item models,
 * and passes it between Android components as a Parcelable. The SerializedName keys give the JSON
 * names for Gson. The Parcel constructor turns the date string into a millisecond timestamp, and
 * compareTo orders transactions by that timestamp. getTransactionDate reuses the shared df
 * formatter, switching it to a display pattern and back, so calls on one instance must not
 * overlap.
 */
package com.valrevia.apps.model.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class TransactionModel implements Parcelable, Comparable<TransactionModel> {
    @SerializedName("transactionDate")
    private String transactionDate;
    @SerializedName("totalCreditUsed")
    private double totalCreditUsed;
    @SerializedName("transactionItems")
    private List<TransactionItemModel> transactionItems;
    /**
     * getTransactionDate parses with this formatter before it switches the pattern, so the pattern
     * must be yyyy-MM-dd whenever a call starts.
     */
    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
    private long timestamp;

    public SimpleDateFormat getDf() {
        return df;
    }

    public TransactionModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.transactionDate);
        dest.writeDouble(this.totalCreditUsed);
        // Only these three values are written. The constructor reads them back in this order and
        // recomputes timestamp from the date rather than reading it.
        dest.writeTypedList(this.transactionItems);
    }

    protected TransactionModel(Parcel in) {
        this.transactionDate = in.readString();
        this.totalCreditUsed = in.readDouble();
        this.transactionItems = in.createTypedArrayList(TransactionItemModel.CREATOR);
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // The quoted T and Z are matched as literal characters, so the input must contain them
        // exactly as shown here, including milliseconds.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        try {
            // sdf.parse throws on a null or differently shaped date. The catch then leaves
            // timestamp at 0, so such items sort after every item with a positive timestamp.
            cal.setTime(sdf.parse(transactionDate));
            timestamp = cal.getTime().getTime();
        } catch (Exception ex) {
            //using default
        }
    }

    public String getTransactionDate() {
        try {

            // SimpleDateFormat parses from the start of the string, so a full timestamp string
            // also yields its date part here. If parsing fails or there is no date, the raw value
            // is returned unchanged.
            Date date = df.parse(transactionDate);
            df.applyPattern("dd MMM yyyy");
            String formatted = df.format(date);
            // restore the input pattern so later calls can parse again
            df.applyPattern("yyyy-MM-dd");
            return formatted;
        } catch (ParseException | NullPointerException e) {
            e.printStackTrace();
        }
        return transactionDate;
    }

    public void setTransactionDate(String transactionDate) {
        this.transactionDate = transactionDate;
    }

    public double getTotalCreditUsed() {
        return totalCreditUsed;
    }

    public void setTotalCreditUsed(double totalCreditUsed) {
        this.totalCreditUsed = totalCreditUsed;
    }

    public List<TransactionItemModel> getTransactionItems() {
        return transactionItems;
    }

    public void setTransactionItems(List<TransactionItemModel> transactionItems) {
        this.transactionItems = transactionItems;
    }

    public static final Parcelable.Creator<TransactionModel> CREATOR = new Parcelable.Creator<TransactionModel>() {
        @Override
        public TransactionModel createFromParcel(Parcel source) {
            return new TransactionModel(source);
        }

        @Override
        public TransactionModel[] newArray(int size) {
            return new TransactionModel[size];
        }
    };

    // newest first
    @Override
    public int compareTo(TransactionModel compareItem) {
        // The arguments are swapped so that larger timestamps come first. If this is at 100 and
        // the other is at 200, the result is positive and this sorts after the other.
        return Long.compare(compareItem.getTimestamp(), timestamp);
    }

    public long getTimestamp() {
        return timestamp;
    }
}
