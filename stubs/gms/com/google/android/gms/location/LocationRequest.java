/*
 * Stand-in for Google Play services, written for this project: only the members the app calls,
 * answered from the platform LocationManager instead of the Play services location service.
 */
package com.google.android.gms.location;

/**
 * What a caller asks of location updates: the priority and the wanted interval between them.
 */
public final class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;

    int priority = PRIORITY_HIGH_ACCURACY;
    long intervalMillis = 60 * 60 * 1000;

    private LocationRequest() {
    }

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public LocationRequest setInterval(long millis) {
        this.intervalMillis = millis;
        return this;
    }
}
