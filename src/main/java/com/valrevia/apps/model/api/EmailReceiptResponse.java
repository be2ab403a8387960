package com.valrevia.apps.model.api;

/**
 * Reply to an email receipt request: {"data": {"message": ...}}, the message being shown.
 */
public class EmailReceiptResponse {

    public static class Data {

        private String message;

        public String getMessage() {
            return message;
        }
    }

    private Data data;

    public Data getData() {
        return data;
    }
}
