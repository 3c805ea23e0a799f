/*
 * Turns a failed Google API client connection into a text of error code and message, and passes it
 * with the provider's client to the provider's callback.
 */
package com.albeto.app.screens;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

class LocationConnectionFailedListener implements GoogleApiClient.OnConnectionFailedListener {

    final EasyLocationProvider locationProvider;

    LocationConnectionFailedListener(EasyLocationProvider provider) {
        this.locationProvider = provider;
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        // Code 7 with message X gives "7 X"; a null message appears as "null" through string
        // concatenation.
        String message = result.getErrorCode() + " " + result.getErrorMessage();
        locationProvider.callback.onGoogleAPIClient(locationProvider.googleApiClient, message);
    }
}
