/*
 * Sends the user to the system location settings screen when a dialog button is pressed, starting
 * the activity through the hosting fragment.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class LocationSettingsListener implements DialogInterface.OnClickListener {
    final TravelReviewFragment fragment;

    LocationSettingsListener(TravelReviewFragment host) {
        this.fragment = host;
    }

    /**
     * The dialog is not closed here; AlertDialog buttons dismiss their dialog on their own.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent i = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        fragment.startActivity(i);
    }
}
