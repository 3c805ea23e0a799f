package com.albeto.app.screens;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.location.LocationSettingsResponse;

/**
 * The response argument is never read. The only effects are the log line and starting location
 * updates.
 */
class LocationUpdateListener2 implements OnSuccessListener<LocationSettingsResponse> {

    final LocationConnectionCallbacks holder;

    LocationUpdateListener2(LocationConnectionCallbacks holder) {
        this.holder = holder;
    }

    @Override
    public void onSuccess(LocationSettingsResponse response) {
        holder.outer.log("GPS is Enabled Requested Location Update");
        holder.outer.startLocationUpdates();
    }
}
