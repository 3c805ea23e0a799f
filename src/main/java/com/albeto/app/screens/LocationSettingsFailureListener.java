package com.albeto.app.screens;

import android.content.IntentSender;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.location.LocationSettingsStatusCodes;

class LocationSettingsFailureListener implements com.google.android.gms.tasks.OnFailureListener {

    final LocationConnectionCallbacks host;

    LocationSettingsFailureListener(LocationConnectionCallbacks locationSettingsHost) {
        host = locationSettingsHost;
    }

    /**
     * Every exception passed in must cast to ApiException, or the cast throws.
     */
    @Override
    public void onFailure(Exception exception) {
        com.google.android.gms.common.api.ResolvableApiException resolvable;
        switch (((ApiException) exception).getStatusCode()) {
            default:
                break;

            // RESOLUTION_REQUIRED starts a resolution on the host activity. Its result comes back under request
            // code 214, which the activity must match.
            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                try {
                    resolvable = (com.google.android.gms.common.api.ResolvableApiException) exception;
                    resolvable.startResolutionForResult((androidx.appcompat.app.AppCompatActivity) host.outer.activity, 214);
                } catch (android.content.IntentSender.SendIntentException sendintentexception) {
                    host.outer.showMessage("Unable to Execute Request");
                }
                break;

            // Other codes are ignored without a message.
            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                host.outer.showMessage("Location Settings are Inadequate, and Cannot be fixed here. Fix in Settings");
                break;
        }
    }
}
