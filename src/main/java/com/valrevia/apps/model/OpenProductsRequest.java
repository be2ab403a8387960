/*
 * Carries a list of OpenProduct entries and a free-text comment, which Gson writes under the JSON
 * keys openProductData and comment.
 */
package com.valrevia.apps.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class OpenProductsRequest {

    /**
     * Uses the same openProductData key as CustomOrderRequest, so both requests send their product
     * lists in one shape.
     */
    @SerializedName("openProductData")
    @Expose
    private ArrayList<OpenProduct> openProducts;

    @SerializedName("comment")
    @Expose
    private String comment;

    public OpenProductsRequest(String uniqueIdentifier, ArrayList<OpenProduct> openProducts, String comment) {

        this.openProducts = openProducts;
        this.comment = comment;
    }
}
