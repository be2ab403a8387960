package com.valrevia.apps.model.api;

/**
 * Reply of the Adyen payment session call. Nothing in it is read.
 */
public class AdyenPaymentSessionResponse {
}
