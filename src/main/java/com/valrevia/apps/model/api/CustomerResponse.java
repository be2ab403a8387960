package com.valrevia.apps.model.api;

/**
 * Reply that carries the customer profile: {"data": {"customer": {...}}}.
 */
public class CustomerResponse {

    public static class Data {

        private CustomerModel customer;

        public CustomerModel getCustomer() {
            return customer;
        }
    }

    private Data data;

    public Data getData() {
        return data;
    }
}
