/*
 * Connects Google Play services location clients to one Activity and reports fixes and shutdown
 * through a LocationCallback. The constructor builds the settings client, the fused provider
 * client, one result callback and a GoogleApiClient, all bound to the activity, and none of them
 * does any work until requestLocation is called. Updates start only after locationRequest has been
 * built and a fine or coarse location permission is held. stopUpdates ends both the updates and
 * the connection before it tells the screen.
 */
package com.albeto.app.screens;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.SettingsClient;

/**
 * Reads the device position for a screen. requestLocation() connects the Google API client; once
 * connected the location settings are checked and updates start. Each fix is handed to the
 * screen's callback; stopUpdates() ends them.
 */
public class EasyLocationProvider {

    /** Events a screen receives from the provider. */
    public interface LocationCallback {
        void onGoogleAPIClient(GoogleApiClient googleApiClient, String message);

        void onLocationUpdated(double latitude, double longitude);

        void onLocationUpdateRemoved();
    }

    /** The same events, under the name EC_Home's listener implements. */
    public interface LocationUpdateListener extends LocationCallback {
    }

    final Activity activity;
    final LocationCallback callback;
    final String tag = "EasyLocationProvider";

    long interval = 10000;
    long fastestInterval = 5000;
    int priority = LocationRequest.PRIORITY_HIGH_ACCURACY;

    LocationRequest locationRequest;
    LocationSettingsRequest settingsRequest;
    final SettingsClient settingsClient;
    final FusedLocationProviderClient fusedClient;
    /**
     * One instance serves the whole lifetime of the provider. removeLocationUpdates matches the
     * callback object that was given to requestLocationUpdates, so stopUpdates can cancel what
     * this same object started.
     */
    final LocationResultCallback locationCallback;
    GoogleApiClient googleApiClient;

    double latitude = 0;
    double longitude = 0;

    public EasyLocationProvider(Activity activity, LocationCallback callback) {
        this.activity = activity;
        this.callback = callback;
        settingsClient = LocationServices.getSettingsClient(activity);
        fusedClient = LocationServices.getFusedLocationProviderClient(activity);
        locationCallback = new LocationResultCallback(this);
        // The client is built here but not connected. Its connection listeners receive this
        // provider, and connect() is called only from requestLocation.
        googleApiClient = new GoogleApiClient.Builder(activity)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(new LocationConnectionCallbacks(this))
                .addOnConnectionFailedListener(new LocationConnectionFailedListener(this))
                .build();
    }

    /** Connects the client, or, when it is already connected, starts the updates again. */
    public void requestLocation() {
        // A client that is already connected gets no new connection event, so the updates start
        // here directly.
        if (googleApiClient.isConnected()) {
            startLocationUpdates();
        } else {
            googleApiClient.connect();
        }
    }

    void startLocationUpdates() {
        if (locationRequest == null) {
            return;
        }
        // Either permission is enough. The method logs and returns only when both fine and coarse
        // location are denied.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            log("Location permission not granted");
            return;
        }
        // Fixes are delivered on the main looper, so the result callback runs on the UI thread.
        fusedClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper());
    }

    public void stopUpdates() {
        fusedClient.removeLocationUpdates(locationCallback);
        if (googleApiClient.isConnected()) {
            googleApiClient.disconnect();
        }
        // The screen is told on every call, whether or not updates or a connection were active.
        callback.onLocationUpdateRemoved();
    }

    void log(String message) {
        Log.d(tag, message);
    }

    void showMessage(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }
}
