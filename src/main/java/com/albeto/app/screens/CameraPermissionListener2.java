package com.albeto.app.screens;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

class CameraPermissionListener2 implements View.OnClickListener {

    private final Dialog dialog;
    private final Voucher_Details_V2 voucherDetails;

    CameraPermissionListener2(Voucher_Details_V2 voucherDetails, Dialog dialog) {

        this.voucherDetails = voucherDetails;
        this.dialog = dialog;

    }

    @Override
    public void onClick(View view) {

        dialog.dismiss();

        int permissionCheck = ContextCompat.checkSelfPermission(voucherDetails,
                Manifest.permission.CAMERA);

        // After a request, the answer arrives in the
        // activity's onRequestPermissionsResult with code 100. The scanner is not opened from here
        // in that case.
        if (permissionCheck == PackageManager.PERMISSION_DENIED) {
            // The Permission is not granted yet... Ask for permission
            ActivityCompat.requestPermissions(voucherDetails,
                    new String[]{Manifest.permission.CAMERA},
                    100);

        } else {
            voucherDetails.showQrScanner();
            // if the permission is already granted... continue as usual
        }
    }

}
