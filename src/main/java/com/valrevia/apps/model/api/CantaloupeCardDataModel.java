package com.valrevia.apps.model.api;

import com.google.gson.annotations.SerializedName;

/**
 * One stored card: its id, brand (e.g. "Visa") and last 4 digits.
 */
public class CantaloupeCardDataModel {

    @SerializedName("id")
    private String id;

    @SerializedName("brand")
    private String brand;

    @SerializedName("last4")
    private String last4;

    public String getId() {
        return id;
    }

    public String getBrand() {
        return brand;
    }

    public String getLast4() {
        return last4;
    }
}
