/*
 * Gson fills each line from the purchasedItems array of a transaction detail. The class exposes
 * getters only, so lines stay as parsed.
 */
package com.valrevia.apps.model.api;

import com.google.gson.annotations.SerializedName;

/**
 * One product line of a transaction detail.
 */
public class PurchasedItem {

    @SerializedName("productId")
    private int productId;

    @SerializedName("productName")
    private String productName;

    /**
     * Price of this one line. A missing key leaves 0.0.
     */
    @SerializedName("productPrice")
    private double productPrice;

    @SerializedName("imageUrl")
    private String imageUrl;

    public int getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public double getProductPrice() {
        return productPrice;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
