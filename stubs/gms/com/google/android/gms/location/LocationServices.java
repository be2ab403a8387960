/*
 * Stand-in for Google Play services, written for this project: only the members the app calls,
 * answered from the platform LocationManager instead of the Play services location service.
 */
package com.google.android.gms.location;

import android.app.Activity;

public final class LocationServices {
    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) {
        return new FusedLocationProviderClient(activity);
    }
}
