package com.albeto.app.screens;

import android.os.Build;
import android.view.View;

import com.fxn.pix.Pix;

class PickImageClickListener implements View.OnClickListener {
    final Dashboard_BookingHotel_Write_Review activity;

    PickImageClickListener(Dashboard_BookingHotel_Write_Review activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Check for Android version and permissions
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Without permission only the request is made. The picker is not opened on this click.
            if (!PermissionUtils.hasReadStoragePermission(activity)) {
                PermissionUtils.requestReadStoragePermission(activity, 4000);
            } else {
                Pix.start(activity, 1, 3);
            }
        } else {
            // For Android versions below M, permissions are granted at install time
            Pix.start(activity, 1, 3);
        }
    }
}
