package com.valrevia.apps.model.api;

import java.util.List;

/**
 * Stored card list reply: {"data": {"cantaloupeCardData": [...]}}, empty when there is no card.
 */
public class CantaloupeCardResponse {

    public static class Data {

        private List<CantaloupeCardDataModel> cantaloupeCardData;

        public List<CantaloupeCardDataModel> getCantaloupeCardData() {
            return cantaloupeCardData;
        }
    }

    private Data data;

    public Data getData() {
        return data;
    }
}
