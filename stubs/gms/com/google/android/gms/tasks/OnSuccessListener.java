/*
 * Stand-in for Google Play services, written for this project: only the members the app calls.
 */
package com.google.android.gms.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
