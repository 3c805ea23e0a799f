/*
 * Click handler that closes a dialog, then either asks for camera permission or, when permission
 * is already granted, opens the QR scan popup on the coupon activity with the stored card and
 * stamp codes.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.core.app.ActivityCompat;

import androidx.core.content.ContextCompat;

class CameraPermissionClickListener2 implements View.OnClickListener {

    final Coupon_Activity_V2 activity;
    final Dialog dialog;
    final String cardCode;
    final String stampCode;

    @Override
    public void onClick(View paramView) {

        dialog.dismiss();
        if (ContextCompat.checkSelfPermission(activity, android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
            // The answer reaches the activity's onRequestPermissionsResult with request code 100;
            // the scan popup is not opened from this branch.
            ActivityCompat.requestPermissions(activity, new String[]{android.Manifest.permission.CAMERA}, 100);
        } else {
            activity.showScanQrPopup(cardCode, stampCode);
        }
    }


    CameraPermissionClickListener2(Coupon_Activity_V2 activity, Dialog dialog, String cardCode, String stampCode) {
        this.activity = activity;
        this.dialog = dialog;
        this.cardCode = cardCode;
        this.stampCode = stampCode;
    }
}
