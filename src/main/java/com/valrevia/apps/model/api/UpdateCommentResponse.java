package com.valrevia.apps.model.api;

/**
 * Reply to a transaction comment update. Nothing in it is read.
 */
public class UpdateCommentResponse {
}
