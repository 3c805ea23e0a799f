/*
 * Opens the dashboard's QR scan dialog on click if camera access is already granted, and otherwise
 * asks for the camera permission.
 */
package com.albeto.app.screens;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.core.content.ContextCompat;

class CameraPermissionClickListener4 implements View.OnClickListener {
    final EC_Dashboard dashboard;
    CameraPermissionClickListener4(EC_Dashboard dashboard){this.dashboard = dashboard;}
    @Override
    public void onClick(View v) {
        if(ContextCompat.checkSelfPermission(dashboard, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_DENIED){
            // Request code 100 marks this request in the dashboard's permission result. The scan
            // dialog is not shown on this click, so the user must tap again after granting.
            androidx.core.app.ActivityCompat.requestPermissions(dashboard, new String[]{
                    Manifest.permission.CAMERA}, 100);
        }else {
            dashboard.showQrScanDialog();
        }
    }
}
