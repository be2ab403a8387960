package com.valrevia.apps.model.api;

import java.util.List;

/**
 * Product list reply for one fridge or shelf: {"data": {"product": [...]}}.
 */
public class ProductResponse {

    public static class Data {

        private List<ProductModel> product;

        public List<ProductModel> getProduct() {
            return product;
        }
    }

    private Data data;

    public Data getData() {
        return data;
    }
}
