/*
 * Receives fused location updates for the provider. It stores the latest coordinates on it and
 * forwards them to the provider's callback, unless the fix is 0,0.
 */
package com.albeto.app.screens;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

class LocationResultCallback extends LocationCallback {
    final EasyLocationProvider provider;

    LocationResultCallback(EasyLocationProvider easyLocationProvider) {
        this.provider = easyLocationProvider;
    }

    @Override
    public void onLocationResult(LocationResult locationResult) {
        super.onLocationResult(locationResult);
        this.provider.latitude = locationResult.getLastLocation().getLatitude();
        this.provider.longitude = locationResult.getLastLocation().getLongitude();
        // A fix of exactly 0,0 is treated as invalid. Another location is requested and the
        // callback is not told, though the zeros remain stored.
        if (this.provider.latitude == 0.0d && this.provider.longitude == 0.0d) {
            this.provider.log("New Location Requested");
            this.provider.requestLocation();
            return;
        }
        this.provider.callback.onLocationUpdated(this.provider.latitude, this.provider.longitude);
    }
}
