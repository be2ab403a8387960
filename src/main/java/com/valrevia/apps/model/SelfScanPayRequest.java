/*
 * Holds the fridge id and the scanned product list for a self-scan payment, which Gson writes
 * under fridgeId and products. The id-based add and remove methods change the matching product's
 * qty and state in place. getTotalPrice sums price times quantity over that same list. The
 * constructor stores the list reference it is given, so the caller and this object work on one
 * list.
 */
package com.valrevia.apps.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SelfScanPayRequest {

    @SerializedName("fridgeId")
    @Expose
    private int fridgeId;

    @SerializedName("products")
    @Expose
    private ArrayList<SelfScanProduct> selfScanProducts;

    /**
     * Linear search that returns the first product with a matching id, or null when the list is
     * null, empty or has no match.
     */
    public SelfScanProduct GetProductById(int productId) {

        if ((selfScanProducts != null) && (selfScanProducts.size() > 0)) {

            for (SelfScanProduct product : selfScanProducts) {

                if (product.getProductId() == productId)
                    return product;
            }
        }

        return null;
    }

    public SelfScanPayRequest(String uniqueIdentifier, int fridgeId, ArrayList<SelfScanProduct> selfScanProducts) {

        this.fridgeId = fridgeId;
        this.selfScanProducts = selfScanProducts;
    }

    public int getFridgeId() {
        return fridgeId;
    }

    public void setFridgeId(int fridgeId) {
        this.fridgeId = fridgeId;
    }

    /**
     * Needs a non-null list, because nothing here checks for null before the add.
     */
    public void addProduct(SelfScanProduct selfScanProduct) {

        selfScanProducts.add(selfScanProduct);
    }

    public void removeProduct(SelfScanProduct selfScanProduct) {

        selfScanProducts.remove(selfScanProduct);
    }

    /**
     * Only the first match changes, because the loop breaks after it; an unknown id leaves the
     * list untouched. For example, qty 0 becomes 1 and the state becomes add.
     */
    public void addProduct(int productId) {

        if ((selfScanProducts == null) || (selfScanProducts.size() <= 0))
            return;

        for (SelfScanProduct selfScanProduct : selfScanProducts) {

            if (selfScanProduct.getProductId() == productId) {

                selfScanProduct.qty += 1;

                if (selfScanProduct.getQty() >= 0)
                    selfScanProduct.state = "add";

                break;
            }
        }
    }

    /**
     * Decrements the first match. For example, qty 1 becomes 0 and keeps its old state, while qty
     * 0 becomes -1 and is marked remove.
     */
    public void removeProduct(int productId) {

        if ((selfScanProducts == null) || (selfScanProducts.size() <= 0))
            return;

        for (SelfScanProduct selfScanProduct : selfScanProducts) {

            if (selfScanProduct.getProductId() == productId) {

                selfScanProduct.qty -= 1;

                if (selfScanProduct.getQty() < 0)
                    selfScanProduct.state = "remove";

                break;
            }
        }
    }

    /**
     * Example: a product at 2.5 with qty 2 and one at 1.0 with qty -1 give 5.0 - 1.0 = 4.0, so
     * negative quantities lower the total.
     */
    public double getTotalPrice() {

        double totalPrice = 0;

        if ((selfScanProducts != null) && (selfScanProducts.size() > 0)) {

            for (SelfScanProduct selfScanProduct : selfScanProducts) {

                totalPrice += (selfScanProduct.getProductPrice() * selfScanProduct.getQty());
            }
        }

        return totalPrice;
    }

    public ArrayList<SelfScanProduct> getSelfScanProducts() {
        return selfScanProducts;
    }
}
