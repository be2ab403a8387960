package com.valrevia.apps.model.api;

import java.util.List;

/**
 * Purchase history reply, one entry per day: {"data": {"transaction": [...]}}.
 */
public class TransactionResponse {

    public static class Data {

        private List<TransactionModel> transaction;

        public List<TransactionModel> getTransaction() {
            return transaction;
        }
    }

    private Data data;

    public Data getData() {
        return data;
    }
}
