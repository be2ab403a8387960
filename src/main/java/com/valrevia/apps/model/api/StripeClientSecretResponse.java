package com.valrevia.apps.model.api;

/**
 * Reply of the Stripe client secret call. Nothing in it is read.
 */
public class StripeClientSecretResponse {
}
