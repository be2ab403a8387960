package com.valrevia.apps.model.api;

/**
 * Generic reply: {"message": ..., "errMsg": ..., "data": {"message": ...}}. Error bodies are read
 * with this class too, through the top-level message (or errMsg).
 */
public class SimpleResponse {

    public static class Data {

        private String message;

        public String getMessage() {
            return message;
        }
    }

    private String message;
    private String errMsg;
    private Data data;

    public String getMessage() {
        return message;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public Data getData() {
        return data;
    }
}
