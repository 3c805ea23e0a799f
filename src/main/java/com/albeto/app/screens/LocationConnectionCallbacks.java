/*
 * Reacts to Google API client connection events for the location provider. On connect it reports
 * to the provider's callback and builds a LocationRequest from the provider's interval, fastest
 * interval and priority. It then wraps that request in a settings request and asks the settings
 * client whether the device settings satisfy it. The outcome goes to three separate success,
 * failure and cancel listeners, each given this instance. On suspension it stops updates before
 * reporting.
 */
package com.albeto.app.screens;

import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.tasks.Task;

/**
 * Once connected, builds the location request, checks the location settings and
 * registers the success, failure and canceled listeners on the result.
 */
class LocationConnectionCallbacks implements GoogleApiClient.ConnectionCallbacks {
	final EasyLocationProvider outer;

	LocationConnectionCallbacks(EasyLocationProvider easyLocationProvider) {
		this.outer = easyLocationProvider;
	}

	@Override
	public void onConnected(Bundle bundle) {
		outer.callback.onGoogleAPIClient(outer.googleApiClient, "Connected");
		outer.locationRequest = new LocationRequest();
		outer.locationRequest.setInterval(outer.interval);
		outer.locationRequest.setFastestInterval(outer.fastestInterval);
		outer.locationRequest.setPriority(outer.priority);
		// A smallest displacement of zero means updates are not filtered by the distance moved.
		outer.locationRequest.setSmallestDisplacement(0.0F);
		LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
		builder.addLocationRequest(outer.locationRequest);
		builder.setAlwaysShow(true);
		// The built request is kept on the provider so the result listeners can reach it through
		// outer.
		outer.settingsRequest = builder.build();
		Task<LocationSettingsResponse> result = outer.settingsClient.checkLocationSettings(outer.settingsRequest);
		result.addOnSuccessListener(new LocationUpdateListener2(this));
		result.addOnFailureListener(new LocationSettingsFailureListener(this));
		result.addOnCanceledListener(new CanceledCallback(this));

	}

	@Override
	public void onConnectionSuspended(int i) {
		// Updates stop first, so no requests stay active while the client is disconnected.
		outer.stopUpdates();
		outer.callback.onGoogleAPIClient(outer.googleApiClient, "Connection Suspended");
	}
}
