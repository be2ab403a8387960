/*
 * Lists fridges and shelves near the device. It finds a position from the fused provider's last
 * location, then the GPS last-known fix, then the network last-known fix, and asks the presenter
 * for nearby items with a radius argument of 2.0. Both presenter success callbacks store the list
 * in data and rebuild the adapter, which also gets the device position. Pull-to-refresh runs the
 * lookup again. The fragment registers on EventBus in onCreate and unregisters in onDestroy, and
 * starts location updates in onResume and stops them in onPause. The nearby screen opens from the
 * menu or from a LoadNearbyEvent, and only after a list has loaded.
 */
package com.valrevia.apps.views.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.valrevia.apps.ValreviaApplication;
import com.valrevia.apps.R;
import com.valrevia.apps.adapter.FridgeAdapter;
import com.valrevia.apps.data.LocalDataManager;
import com.valrevia.apps.event.LoadNearbyEvent;
import com.valrevia.apps.model.api.FridgeModel;
import com.valrevia.apps.model.api.FridgeResponse;
import com.valrevia.apps.model.api.LoginResponse;
import com.valrevia.apps.presenter.FridgePresenter;
import com.valrevia.apps.util.GsonUtil;
import com.valrevia.apps.views.activity.Act_DetailFridge;
import com.valrevia.apps.views.activity.Act_DetailShelf;
import com.valrevia.apps.views.activity.Act_Nearby;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit.RetrofitError;
import retrofit.mime.TypedByteArray;

public class Frag_Fridges extends BaseFragment implements FridgePresenter.View {

    private FridgePresenter fridgePresenter;

    private FridgeAdapter adapter;
    /**
     * Stays null until the first successful fetch. It gates opening the nearby screen and decides
     * what a permission grant triggers.
     */
    private List<FridgeModel> data;
    private FusedLocationProviderClient mFusedLocationProviderClient;
    private LocationRequest locationRequest;
    private LocationCallback locationCallback;

    @BindView(R.id.recyclerview)
    SuperRecyclerView recyclerview;

    @Override
    public void onResume() {
        super.onResume();
        startLocationUpdates();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopLocationUpdates();
    }

    @Override
    protected int getResourceLayout() {
        return R.layout.frag_fridges;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus rejects registering the same subscriber twice, so registration happens only
        // when it is not already in place.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setHasOptionsMenu(true);
        // The location client, request and callback are built only when an activity is attached.
        // startLocationUpdates and stopLocationUpdates use these fields later.
        if (getActivity() != null) {
            mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(getActivity());
            locationRequest = LocationRequest.create();
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            // The interval is 1000 × 60 ms, which is one update per minute at high accuracy.
            locationRequest.setInterval(1000 * 60);
            locationCallback = new LocationCallback() {
                @Override
                public void onLocationResult(LocationResult locationResult) {
                    if (locationResult == null) {
                        return;
                    }
                    for (Location location : locationResult.getLocations()) {
                        String latitude = String.valueOf(location.getLatitude());
                        String longitude = String.valueOf(location.getLongitude());
                    }
                }
            };
        }
    }

    @Override
    protected void onViewReady(Bundle savedInstanceState) {
        fridgePresenter = new FridgePresenter(this);
        initData();
    }

    /**
     * Either fine or coarse permission is enough to request updates. With neither, the method
     * returns without asking. Results arrive on the main looper.
     */
    private void startLocationUpdates() {
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        mFusedLocationProviderClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper());
    }

    private void stopLocationUpdates() {
        mFusedLocationProviderClient.removeLocationUpdates(locationCallback);
    }

    /**
     * The event is ignored until a list has loaded, just like the menu action.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LoadNearbyEvent nearbyEvent) {
        if (data != null)
            startActivity(new Intent(getActivity(), Act_Nearby.class));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_frag_fridge, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // Consumes the tap even when no list has loaded yet and nothing opens.
            case R.id.action_nearby:
                if (data != null)
                    startActivity(new Intent(getActivity(), Act_Nearby.class));
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        // Unregistering mirrors the registration in onCreate, so the event handler no longer fires
        // once the fragment is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initData() {
        // With fine permission, the GPS and network last-known fixes are read first and used as
        // fallbacks inside the fused callback. Without fine permission, a signed-in user with no
        // customer record gets all items. Everyone else gets an empty list, and setupAdapter then
        // asks for the permission.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            final LocationManager locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
            final Location lastKnownLocationGPS = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            final Location lastKnownLocationNetwork = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (getActivity() != null) {
                // The success listener is tied to the activity, so it is not called once the
                // activity has stopped.
                mFusedLocationProviderClient.getLastLocation()
                        .addOnSuccessListener(getActivity(), new OnSuccessListener<Location>() {
                            @Override
                            public void onSuccess(Location location) {
                                // Position fallbacks, in order: fused location, then GPS fix, then
                                // network fix. With no fix at all, a user without a customer
                                // record fetches all items. Anyone else sees a toast and gets a
                                // nearby query at a fixed pair of coordinates.
                                if (location != null) {
                                    fridgePresenter.nearby(location.getLatitude(), location.getLongitude(), 2.0);
                                } else {
                                    if (lastKnownLocationGPS != null) {
                                        fridgePresenter.nearby(lastKnownLocationGPS.getLatitude(), lastKnownLocationGPS.getLongitude(), 2.0);
                                    } else {
                                        if (lastKnownLocationNetwork != null) {
                                            fridgePresenter.nearby(lastKnownLocationNetwork.getLatitude(), lastKnownLocationNetwork.getLongitude(), 2.0);
                                        } else {
                                            if (LocalDataManager.getCustomer() == null && LocalDataManager.getUser() != null) {
                                                fridgePresenter.all();
                                            } else {
                                                Toast.makeText(getContext(), "Unable to find current location", Toast.LENGTH_SHORT).show();
                                                fridgePresenter.nearby(-79.894227, 105.004075, 2.0);
                                            }
                                        }
                                    }
                                }
                            }
                        });
            }
        } else {
            if (LocalDataManager.getCustomer() == null && LocalDataManager.getUser() != null) {
                fridgePresenter.all();
            } else {
                setupAdapter(new ArrayList<>());
            }
        }
    }

    /**
     * Picks a position for the adapter, using the GPS fix, then the network fix, then null
     * latitude and longitude. Without fine permission, the adapter gets null coordinates and the
     * permission is requested with code 101. The answer arrives in onRequestPermissionsResult.
     */
    private void setupAdapter(List<FridgeModel> list) {

        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            final LocationManager locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
            final Location lastKnownLocationGPS = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            final Location lastKnownLocationNetwork = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

            if (lastKnownLocationGPS != null) {
                final Double longitude = lastKnownLocationGPS.getLongitude();
                final Double latitude = lastKnownLocationGPS.getLatitude();
                adapter = new FridgeAdapter(getActivity(), list, latitude, longitude);
            } else {
                if (lastKnownLocationNetwork != null) {
                    final Double longitude = lastKnownLocationNetwork.getLongitude();
                    final Double latitude = lastKnownLocationNetwork.getLatitude();
                    adapter = new FridgeAdapter(getActivity(), list, latitude, longitude);
                } else {
                    adapter = new FridgeAdapter(getActivity(), list, null, null);
                }
            }
        } else {
            adapter = new FridgeAdapter(getActivity(), list, null, null);
            ActivityCompat.requestPermissions(getActivity(), new String[]{(Manifest.permission.ACCESS_FINE_LOCATION)}, 101);
        }

        // Each call replaces the layout manager and adapter, so a refresh or a permission grant
        // rebuilds the list from scratch.
        recyclerview.setLayoutManager(new LinearLayoutManager(recyclerview.getContext()));
        recyclerview.setAdapter(adapter);
        recyclerview.setRefreshingColorResources(
                R.color.colorAccent,
                R.color.colorAccent,
                R.color.colorAccent,
                R.color.colorAccent);
        // A pull-to-refresh runs initData again. The presenter callbacks then call setupAdapter
        // once more with fresh data.
        recyclerview.setRefreshListener(() -> initData());
        if (adapter != null) {
            adapter.setOnItemClickListener((v, position) -> {
                // "Fridge" and "Scan" open the fridge detail and "Shelf" the shelf detail; other
                // types do nothing.
                if (adapter.getData().get(position).getType().equals("Fridge") ||
                        adapter.getData().get(position).getType().equals("Scan")) {
                    Intent intent = new Intent(getActivity(), Act_DetailFridge.class);
                    intent.putExtra("model", adapter.getData().get(position));
                    startActivity(intent);
                } else if (adapter.getData().get(position).getType().equals("Shelf")) {
                    Intent intent = new Intent(getActivity(), Act_DetailShelf.class);
                    intent.putExtra("model", adapter.getData().get(position));
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    public void onSuccess(FridgeResponse response) {
        // Stores the list so that the nearby screen and permission results can use it.
        data = response.getData().getFridge();
        setupAdapter(data);
    }

    @Override
    public void onSuccessAll(FridgeResponse response) {
        // The "all" fetch is handled the same way as the nearby fetch.
        data = response.getData().getFridge();
        setupAdapter(data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Any result that includes a fine-location grant rebuilds the list with the current data
        // and position, or runs the whole lookup and fetch when nothing was fetched yet.
        if (permissions.length > 0) {
            for (int i = 0; i < permissions.length; i++) {
                // permissions and grantResults share indexes. For example, [COARSE, FINE] with
                // [denied, granted] acts at i = 1.
                if (permissions[i].equals(Manifest.permission.ACCESS_FINE_LOCATION) && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    if (data == null) initData();
                    else setupAdapter(data);
                }
            }
        }
    }

    @Override
    public void showError(Throwable e) {
        // The error body is read as a login response. A message containing "Invalid accessToken."
        // also shows a session-expired toast and logs the app out. Any parsing failure falls back
        // to the generic snackbar.
        if (e instanceof RetrofitError) {
            try {
                String Json = new String(((TypedByteArray) ((RetrofitError) e).getResponse().getBody()).getBytes());
                LoginResponse login = GsonUtil.getGson().fromJson(Json, LoginResponse.class);
                showSnackbar(recyclerview, login.getMessage());
                if (login.getMessage().contains("Invalid accessToken.")) {
                    Toast.makeText(getContext(), R.string.session_expired_text, Toast.LENGTH_LONG).show();
                    ValreviaApplication.pluck().logOut();
                }
            } catch (Exception ee) {
                showSnackbar(recyclerview, "Something went wrong. Please try again later.");
            }
        } else {
            showSnackbar(recyclerview, "Something went wrong. Please try again later.");
        }
    }

    @Override
    public void showLoading() {
        // Shown while the presenter fetches. The presenter closes it through dismissLoading.
        showProgress("Get Fridges");
    }

    @Override
    public void dismissLoading() {
        dismissProgress();
    }


}
