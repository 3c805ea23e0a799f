/*
 * Runs when the location settings check succeeds: it logs that GPS is on and starts location
 * updates through the outer object of the connection callbacks.
 */
package com.albeto.app.screens;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.location.LocationSettingsResponse;

class LocationUpdateListener2 implements OnSuccessListener<LocationSettingsResponse> {

    final LocationConnectionCallbacks callbacks;

    LocationUpdateListener2(LocationConnectionCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public void onSuccess(LocationSettingsResponse response) {
        callbacks.outer.log("GPS is Enabled Requested Location Update");
        callbacks.outer.startLocationUpdates();
    }
}
