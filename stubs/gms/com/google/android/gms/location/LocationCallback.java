/*
 * Stand-in for Google Play services, written for this project: only the members the app calls,
 * answered from the platform LocationManager instead of the Play services location service.
 */
package com.google.android.gms.location;

/**
 * Receives location updates on the looper given to
 * FusedLocationProviderClient.requestLocationUpdates.
 */
public abstract class LocationCallback {
    public void onLocationResult(LocationResult locationResult) {
    }
}
