package com.valrevia.apps.model.api;

/**
 * Door opening reply: {"data": {"message": ..., "smartFridge": {...} or null}}. The message is
 * shown; the fridge, when present, picks the next screen.
 */
public class OpenDoorResponse {

    public static class Data {

        private String message;
        private FridgeModel smartFridge;

        public String getMessage() {
            return message;
        }

        public FridgeModel getSmartFridge() {
            return smartFridge;
        }
    }

    private Data data;

    public Data getData() {
        return data;
    }
}
