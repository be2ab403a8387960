/*
 * Stand-in for Google Play services, written for this project: only the members the app calls,
 * answered from the platform LocationManager instead of the Play services location service.
 */
package com.google.android.gms.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Location from the platform LocationManager. Each provider is used only when the app holds the
 * permission it needs: "gps" needs fine location, "network" and "fused" need fine or coarse.
 */
public class FusedLocationProviderClient {
    private static final String FUSED_PROVIDER = "fused";

    private final Context context;
    private final LocationManager locationManager;
    private final Map<LocationCallback, List<LocationListener>> listeners = new HashMap<>();

    FusedLocationProviderClient(Context context) {
        this.context = context.getApplicationContext();
        this.locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * A task already holding the newest last-known location of the gps, network and fused
     * providers that the app may read, or null when there is none.
     */
    public Task<Location> getLastLocation() {
        Location newest = null;
        for (String provider : permittedProviders(true, true)) {
            Location location;
            try {
                location = locationManager.getLastKnownLocation(provider);
            } catch (SecurityException | IllegalArgumentException e) {
                continue;
            }
            if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                newest = location;
            }
        }
        return new Task<>(newest);
    }

    /**
     * Listens to the permitted providers (gps only for PRIORITY_HIGH_ACCURACY) at the request's
     * interval. Every fix reaches the callback on looper as a one-location LocationResult. A
     * callback that is already registered is registered again with the new request.
     */
    public void requestLocationUpdates(LocationRequest request, LocationCallback callback,
                                       Looper looper) {
        removeLocationUpdates(callback);
        boolean gps = request.priority == LocationRequest.PRIORITY_HIGH_ACCURACY;
        List<LocationListener> registered = new ArrayList<>();
        for (String provider : permittedProviders(gps, false)) {
            // One listener per provider, since the platform keeps one registration per listener.
            LocationListener listener = new ForwardingListener(callback);
            try {
                locationManager.requestLocationUpdates(provider, request.intervalMillis, 0f,
                        listener, looper);
                registered.add(listener);
            } catch (SecurityException | IllegalArgumentException e) {
                // The provider is missing on this device or the permission was withdrawn.
            }
        }
        if (!registered.isEmpty()) {
            listeners.put(callback, registered);
        }
    }

    public void removeLocationUpdates(LocationCallback callback) {
        List<LocationListener> registered = listeners.remove(callback);
        if (registered != null) {
            for (LocationListener listener : registered) {
                locationManager.removeUpdates(listener);
            }
        }
    }

    private List<String> permittedProviders(boolean gps, boolean fused) {
        boolean fine = granted(Manifest.permission.ACCESS_FINE_LOCATION);
        boolean coarse = fine || granted(Manifest.permission.ACCESS_COARSE_LOCATION);
        List<String> providers = new ArrayList<>();
        List<String> present = locationManager.getAllProviders();
        if (gps && fine && present.contains(LocationManager.GPS_PROVIDER)) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        if (coarse && present.contains(LocationManager.NETWORK_PROVIDER)) {
            providers.add(LocationManager.NETWORK_PROVIDER);
        }
        if (fused && coarse && present.contains(FUSED_PROVIDER)) {
            providers.add(FUSED_PROVIDER);
        }
        return providers;
    }

    private boolean granted(String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid())
                == PackageManager.PERMISSION_GRANTED;
    }

    private static final class ForwardingListener implements LocationListener {
        private final LocationCallback callback;

        ForwardingListener(LocationCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onLocationChanged(Location location) {
            callback.onLocationResult(new LocationResult(Collections.singletonList(location)));
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    }
}
