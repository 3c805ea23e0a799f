/*
 * Handles a call button on the dashboard. It checks the CALL_PHONE permission, then opens the
 * dialer for the only hotel, or hands off to the contact popup when there are zero or several
 * hotels.
 */
package com.albeto.app.screens;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

import androidx.core.app.ActivityCompat;

import androidx.core.content.ContextCompat;

class CallPhoneClickListener3 implements View.OnClickListener {
    final DashboardV2 dashboard;

    CallPhoneClickListener3(DashboardV2 dashboard) {
        this.dashboard = dashboard;
    }

    @Override
    public void onClick(View v) {
        // On a denial the click only requests the call permission (request code 1). Nothing is dialed,
        // so the user has to tap again.
        if (ContextCompat.checkSelfPermission(this.dashboard, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_DENIED) {
            ActivityCompat.requestPermissions(this.dashboard, new String[]{Manifest.permission.CALL_PHONE}, 1);
        } else if (this.dashboard.hotels.size() == 1) {
            // The number is also kept on the dashboard's phoneNumber field, not just passed to the
            // intent.
            this.dashboard.phoneNumber = this.dashboard.hotels.get(0).getPhone1();
            // ACTION_DIAL only fills the dialer with the number, so the user still confirms the
            // call there.
            Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + this.dashboard.phoneNumber));
            this.dashboard.startActivity(callIntent);
        } else {
            // An empty hotel list also lands here, as well as two or more hotels.
            this.dashboard.showContactPopup("call");
        }
    }
}
