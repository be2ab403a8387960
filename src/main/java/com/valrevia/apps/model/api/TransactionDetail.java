/*
 * Gson maps the reply's transaction object into the nested Transaction, and its purchasedItems
 * array into PurchasedItem lines. Callers read the two separately through the getters.
 */
package com.valrevia.apps.model.api;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One transaction with its purchased items: {"transaction": {...}, "purchasedItems": [...]}.
 */
public class TransactionDetail {

    /**
     * The transaction summary. transactionDate is UTC text, yyyy-MM-dd'T'HH:mm:ss.SSS'Z'; comment
     * may be null.
     */
    public static class Transaction {

        @SerializedName("locality")
        private String locality;

        /**
         * Kept as text. Callers parse it with the format above when they need an instant.
         */
        @SerializedName("transactionDate")
        private String transactionDate;

        /**
         * A missing amount or tax reads 0.0, as primitives keep their defaults.
         */
        @SerializedName("amount")
        private double amount;

        @SerializedName("comment")
        private String comment;

        @SerializedName("tax")
        private double tax;

        public String getLocality() {
            return locality;
        }

        public String getTransactionDate() {
            return transactionDate;
        }

        public double getAmount() {
            return amount;
        }

        public String getComment() {
            return comment;
        }

        public double getTax() {
            return tax;
        }
    }

    @SerializedName("transaction")
    private Transaction transaction;

    /**
     * Null, not empty, when the array key is absent, so code that iterates it needs a null check.
     */
    @SerializedName("purchasedItems")
    private List<PurchasedItem> purchasedItems;

    public Transaction getTransaction() {
        return transaction;
    }

    public List<PurchasedItem> getPurchasedItems() {
        return purchasedItems;
    }
}
