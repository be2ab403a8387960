package com.valrevia.apps.model.api;

/**
 * Reply of the Stripe card list call. Nothing in it is read.
 */
public class StripeCardResponse {
}
