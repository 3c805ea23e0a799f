/*
 * Location listener for EC_Home that logs each EasyLocationProvider event. It asks the home screen
 * to update its location only when the reported latitude is exactly 0.
 */
package com.albeto.app.screens;

import android.util.Log;

class LocationCallback implements EasyLocationProvider.LocationUpdateListener {
    final EC_Home home;
    LocationCallback(EC_Home home){this.home = home;}

    @Override
    public void onGoogleAPIClient(com.google.android.gms.common.api.GoogleApiClient googleApiClient, String message) {
        Log.e("EasyLocationProvider", "onGoogleAPIClient: " + message);
    }

    @Override
    public void onLocationUpdated(double latitude, double longitude) {
        // For example, (0, 101.5) calls updateLocation and logs, while (3.1, 101.5) is ignored
        // without logging.
        if(latitude==0){
            home.updateLocation();
            Log.e("EasyLocationProvider", "onLocationUpdated:: Latitude: " + latitude + " Longitude: " + longitude);
        }
    }

    @Override
    public void onLocationUpdateRemoved() {
        Log.e("EasyLocationProvider" , "onLocationUpdateRemoved");
    }
}
