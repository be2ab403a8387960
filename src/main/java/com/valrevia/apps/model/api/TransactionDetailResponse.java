/*
 * Gson reads the body into data and then transactionDetail. Callers reach it through
 * getData().getTransactionDetail(), and each level is null if its key is missing.
 */
package com.valrevia.apps.model.api;

/**
 * Single transaction reply: {"data": {"transactionDetail": {...}}}.
 */
public class TransactionDetailResponse {

    public static class Data {

        private TransactionDetail transactionDetail;

        public TransactionDetail getTransactionDetail() {
            return transactionDetail;
        }
    }

    private Data data;

    public Data getData() {
        return data;
    }
}
