/*
 * Lists fridges and shelves around the device's last known position and opens a detail screen for
 * the tapped row. onViewReady creates the presenter and calls initData, which picks a position, or
 * none, and asks the presenter for either a nearby search or the full list. Both answers go
 * through setupAdapter, which sorts by distance when latitude and longitude are set and builds a
 * fresh adapter. The position fields are written in the location callback before the presenter is
 * called, so they are in place when its answer arrives. A pull to refresh runs initData again.
 */
package com.valrevia.apps.views.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.valrevia.apps.R;
import com.valrevia.apps.adapter.FridgeAdapter;
import com.valrevia.apps.data.LocalDataManager;
import com.valrevia.apps.model.api.FridgeModel;
import com.valrevia.apps.model.api.FridgeResponse;
import com.valrevia.apps.presenter.FridgePresenter;
import com.google.android.gms.location.LocationServices;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Fridges and shelves near the device, nearest first. The position is found as on the fridge
 * list; a tap opens the same detail screens.
 */
public class Act_Nearby extends BaseActivity implements FridgePresenter.View {

    private SuperRecyclerView recyclerview;
    private FridgePresenter fridgePresenter;
    /**
     * Replaced by a new adapter on every answer and every refresh.
     */
    private FridgeAdapter adapter;
    /**
     * Where the search was made from; null when no fix was found, so rows show postal codes.
     */
    private Double latitude, longitude;

    @Override
    protected int getResourceLayout() {
        return R.layout.act_nearby;
    }

    @Override
    protected void onViewReady(Bundle savedInstanceState) {
        setTitle("Nearby");
        showHomeButton();
        recyclerview = findViewById(R.id.recyclerview);
        fridgePresenter = new FridgePresenter(this);
        initData();
    }

    /**
     * Fused last location, then GPS, then network last known. With none, a user without a customer
     * gets the full list and anyone else a toast and the search around the fixed fallback point.
     */
    private void initData() {
        // "Staff" here means a user is stored and a customer is not.
        boolean staff = LocalDataManager.getCustomer() == null && LocalDataManager.getUser() != null;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            // Both platform fixes are read before the asynchronous fused query and captured by the
            // callback as fallbacks, with GPS tried first.
            Location gps = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            Location network = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            // Passing the activity scopes the listener to it, so the Tasks API removes the
            // listener when the activity stops.
            LocationServices.getFusedLocationProviderClient(this).getLastLocation().addOnSuccessListener(this, location -> {
                if (location == null) {
                    location = gps != null ? gps : network;
                }
                if (location != null) {
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                    // The same radius of 2.0 is used for the fallback search below.
                    fridgePresenter.nearby(latitude, longitude, 2.0);
                } else if (staff) {
                    fridgePresenter.all();
                } else {
                    Toast.makeText(this, "Unable to find current location", Toast.LENGTH_SHORT).show();
                    // latitude and longitude stay null here, so the results are neither sorted nor
                    // shown with distances.
                    fridgePresenter.nearby(-79.894227, 105.004075, 2.0);
                }
            });
        } else if (staff) {
            fridgePresenter.all();
        } else {
            // Without permission, a non-staff user gets an empty list and no server call; the
            // adapter and its refresh listener are still set up.
            setupAdapter(new ArrayList<>());
        }
    }

    private void setupAdapter(List<FridgeModel> list) {
        // The list is sorted in ascending distance in place: rows 1200 m and 300 m away come out
        // as 300, then 1200. This is skipped when there is no fix.
        if (latitude != null) {
            Collections.sort(list, (a, b) -> Float.compare(distance(a), distance(b)));
        }
        // The coordinates may be null; see the field comment for how rows are shown then.
        adapter = new FridgeAdapter(this, list, latitude, longitude);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        recyclerview.setAdapter(adapter);
        recyclerview.setRefreshingColorResources(R.color.colorAccent, R.color.colorAccent, R.color.colorAccent, R.color.colorAccent);
        recyclerview.setRefreshListener(() -> initData());
        adapter.setOnItemClickListener((v, position) -> {
            // The position indexes the adapter's own data, which is the list in its sorted order.
            FridgeModel model = adapter.getData().get(position);
            Intent intent = null;
            // "Fridge" and "Scan" both open the fridge detail screen and "Shelf" opens the shelf
            // screen; any other type leaves intent null and the tap does nothing.
            if (model.getType().equals("Fridge") || model.getType().equals("Scan")) {
                intent = new Intent(this, Act_DetailFridge.class);
            } else if (model.getType().equals("Shelf")) {
                intent = new Intent(this, Act_DetailShelf.class);
            }
            if (intent != null) {
                // Sent as an extra, so FridgeModel must be Serializable or Parcelable.
                intent.putExtra("model", model);
                startActivity(intent);
            }
        });
    }

    private float distance(FridgeModel model) {
        // distanceBetween writes the distance in metres into results[0]; a one-element array asks
        // for the distance only, without bearings.
        float[] results = new float[1];
        Location.distanceBetween(latitude, longitude, model.getLatitude(), model.getLongitude(), results);
        return results[0];
    }

    @Override
    public void onSuccess(FridgeResponse response) {
        // Nearby and full-list answers are rendered the same way.
        setupAdapter(response.getData().getFridge());
    }

    @Override
    public void onSuccessAll(FridgeResponse response) {
        setupAdapter(response.getData().getFridge());
    }

    @Override
    public void showError(Throwable e) {
        // Errors are reported against the list view.
        showServerError(recyclerview, e);
    }

    @Override
    public void showLoading() {
        showProgress("Get Fridges");
    }

    @Override
    public void dismissLoading() {
        dismissProgress();
    }
}
