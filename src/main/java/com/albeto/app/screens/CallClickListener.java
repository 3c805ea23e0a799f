package com.albeto.app.screens;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

import androidx.core.app.ActivityCompat;

class CallClickListener implements View.OnClickListener {
    final Dashboard dashboard;

    CallClickListener(Dashboard dashboard) {
        this.dashboard = dashboard;
    }

    @Override
    public void onClick(View v) {
        // On a denial the permission is requested with request code 1 and no call
        // is made on this tap.
        if (androidx.core.content.ContextCompat.checkSelfPermission(dashboard,
                Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_DENIED) {
            ActivityCompat.requestPermissions(dashboard,
                    new String[]{Manifest.permission.CALL_PHONE},
                    1);
        } else {
            // Exactly one hotel dials at once. Zero or several hotels open the contact chooser
            // instead.
            if (dashboard.hotelInfos.size() == 1) {
                // The number is kept on the dashboard as well as used here.
                dashboard.phoneNumber = dashboard.hotelInfos.get(0).getTel1();
                Uri u = Uri.parse("tel:" + dashboard.phoneNumber);

                // Create the intent and set the data for the
                // intent as the phone number.
                Intent i = new Intent(Intent.ACTION_DIAL, u);

                // Open the Phone app's dialer with the number filled in.
                dashboard.startActivity(i);
            } else {
                dashboard.showContactDialog("call");
            }
        }
    }
}
