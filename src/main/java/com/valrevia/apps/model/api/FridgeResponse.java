/*
 * Gson fills data and then fridge from the reply. Either stays null when its key is missing, so
 * callers check both before reading the list.
 */
package com.valrevia.apps.model.api;

import java.util.List;

/**
 * Fridge list reply: {"data": {"fridge": [...]}}.
 */
public class FridgeResponse {

    public static class Data {

        private List<FridgeModel> fridge;

        public List<FridgeModel> getFridge() {
            return fridge;
        }
    }

    private Data data;

    public Data getData() {
        return data;
    }
}
