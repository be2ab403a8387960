package com.valrevia.apps.model.api;

/**
 * Reply to the device token registration. Nothing in it is read.
 */
public class TokenResponse {
}
