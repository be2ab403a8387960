/*
 * Holds an order amount and a list of OpenProduct entries; Gson writes them under the JSON keys
 * amount and openProductData.
 */
package com.valrevia.apps.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CustomOrderRequest {

    @SerializedName("amount")
    @Expose
    private Double amount;

    /**
     * The Java name openProducts differs from the JSON key openProductData; renaming the field
     * leaves the JSON unchanged because the annotation fixes the key.
     */
    @SerializedName("openProductData")
    @Expose
    private ArrayList<OpenProduct> openProducts;

    public CustomOrderRequest(String uniqueIdentifier, Double amount, ArrayList<OpenProduct> openProducts) {

        this.amount = amount;
        this.openProducts = openProducts;
    }
}
