package com.valrevia.apps.model.api;

/**
 * Top-up reply, with the customer after the top-up: {"data": {"customer": {...}}}.
 */
public class CustomerResponseTopup {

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
