package com.valrevia.apps.model.api;

/**
 * Reply to a shelf payment: {"data": {"transactionId": "123"}}. The id is kept as a String (a JSON
 * number parses into it too), since it is handed on as a String intent extra.
 */
public class PayShelfResponse {

    public static class Data {

        private String transactionId;

        public String getTransactionId() {
            return transactionId;
        }
    }

    private Data data;

    public Data getData() {
        return data;
    }
}
