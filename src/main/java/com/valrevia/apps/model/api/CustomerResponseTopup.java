package com.valrevia.apps.model.api;

/**
 * Top-up reply, with the customer after the top-up: the same shape as CustomerResponse.
 */
public class CustomerResponseTopup extends CustomerResponse {
}
