/*
 * Click handler that closes a dialog on the home screen, then either asks for the camera
 * permission or, when it is already granted, opens the scanner.
 */
package com.albeto.app.screens;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.core.content.ContextCompat;

class CameraPermissionListener implements View.OnClickListener {
    final Home_C3 screen;
    final Dialog dialog;

    CameraPermissionListener(final Home_C3 screen, final Dialog dialog) {
        this.screen = screen;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog closes first, on both branches. Only a denial leads to the call with
        // request code 100.
        dialog.dismiss();
        final int hasCameraPermission = ContextCompat.checkSelfPermission(screen, Manifest.permission.CAMERA);
        if (hasCameraPermission == PackageManager.PERMISSION_DENIED) {
            // The answer to this request comes back through the activity's permission-result
            // callback under request code 100, so the scanner is not opened from here on this
            // path.
            androidx.core.app.ActivityCompat.requestPermissions(screen, new String[]{Manifest.permission.CAMERA}, 100);
        } else {
            screen.openScanner();
        }
    }
}
