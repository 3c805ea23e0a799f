/*
 * Handles the scan button on the travel details screen: only when the activity has an offer does
 * it check camera permission, asking for it when denied and otherwise showing the scan prompt.
 */
package com.albeto.app.screens;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

class CameraPermissionClickListener implements View.OnClickListener {
    final Travel_Details travel_Details_Activity;

    CameraPermissionClickListener(Travel_Details travel_Details) {
        this.travel_Details_Activity = travel_Details;
    }

    @Override
    public void onClick(View v) {
        if (this.travel_Details_Activity.hasOffer) {
            // Permissions checking on Camera
            if (ContextCompat.checkSelfPermission(this.travel_Details_Activity.activityContext, Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
                // On this path the scan prompt is not shown for the click; request code 100
                // identifies the reply in the activity's permission result callback.
                ActivityCompat.requestPermissions(this.travel_Details_Activity, new String[]{Manifest.permission.CAMERA}, 100);
            } else {
                this.travel_Details_Activity.showScanPrompt();
            }
        }
    }
}
