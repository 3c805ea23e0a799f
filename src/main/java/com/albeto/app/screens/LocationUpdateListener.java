/*
 * Receives EasyLocationProvider callbacks and logs each at error level under the
 * EasyLocationProvider tag; only a location update causes further work.
 */
package com.albeto.app.screens;

import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

class LocationUpdateListener implements EasyLocationProvider.LocationCallback {
    final Home_C3 home;
    LocationUpdateListener(Home_C3 homeC3) {
        home = homeC3;
    }
    @Override
    public void onGoogleAPIClient(GoogleApiClient googleApiClient, String message) {
        Log.e("EasyLocationProvider", "onGoogleAPIClient: " + message);
    }
    @Override
    public void onLocationUpdated(double latitude, double longitude) {
        // requestLocation takes no arguments, so the reported latitude and longitude reach only
        // the log line below.
        home.requestLocation();
        Log.e("EasyLocationProvider", "onLocationUpdated:: Latitude: " + latitude + " Longitude: " + longitude);
    }
    @Override
    public void onLocationUpdateRemoved() {
        Log.e("EasyLocationProvider", "onLocationUpdateRemoved");
    }
}
