/*
 * Stand-in for Google Play services, written for this project: only the members the app calls.
 * Every task here has already succeeded when it is handed out.
 */
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * The result of an operation that has already succeeded.
 */
public class Task<TResult> {
    private final TResult result;

    /**
     * A task that has succeeded with result (which may be null). Used by the other stand-ins.
     */
    public Task(TResult result) {
        this.result = result;
    }

    /**
     * Calls listener with the result on the main thread, after the current main-thread work. The
     * call is skipped if the activity has been destroyed by then.
     */
    public Task<TResult> addOnSuccessListener(final Activity activity,
                                              final OnSuccessListener<? super TResult> listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!activity.isDestroyed()) {
                listener.onSuccess(result);
            }
        });
        return this;
    }
}
