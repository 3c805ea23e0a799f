/*
 * Dialog button listener that opens the system location settings screen from Voucher_Details_V2;
 * this code does not dismiss the dialog.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class LocationSettingsClickListener implements DialogInterface.OnClickListener {
    final Voucher_Details_V2 activity;

    LocationSettingsClickListener(Voucher_Details_V2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }
}
