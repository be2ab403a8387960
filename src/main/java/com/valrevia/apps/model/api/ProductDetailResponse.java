/*
 * Gson parses the body into data and then product. Callers read getData().getProduct(), and either
 * level is null if its key is absent.
 */
package com.valrevia.apps.model.api;

/**
 * Single product reply: {"data": {"product": {...}}}.
 */
public class ProductDetailResponse {

    public static class Data {

        private ProductDetailModel product;

        public ProductDetailModel getProduct() {
            return product;
        }
    }

    private Data data;

    public Data getData() {
        return data;
    }
}
