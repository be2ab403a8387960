package com.valrevia.apps.model.api;

import com.google.gson.annotations.SerializedName;

/**
 * One nutrition row of a product, e.g. type "Energy", value "120", unitType "kcal".
 */
public class NutritionModel {

    @SerializedName("type")
    private String type;

    @SerializedName("value")
    private String value;

    @SerializedName("unitType")
    private String unitType;

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public String getUnitType() {
        return unitType;
    }
}
