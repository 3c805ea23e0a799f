/*
 * Handles a click on the Coupon_Staff_Main screen. Without camera permission it asks for it; with
 * permission it opens Scan_Page_General, passing the activity's companyId as the "company_id"
 * extra, and closes the current screen.
 */
package com.albeto.app.screens;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import androidx.core.app.ActivityCompat;

import androidx.core.content.ContextCompat;

class CameraPermissionClickListener5 implements View.OnClickListener {
    final Coupon_Staff_Main activity;
    CameraPermissionClickListener5(Coupon_Staff_Main activity){this.activity = activity;}

    @Override
    public void onClick(View v) {
        // Only PERMISSION_DENIED triggers the request, and that click stops there without opening
        // the scanner.
        if (ContextCompat.checkSelfPermission(activity.context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED){
            // Permission is not granted

            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.CAMERA},
                    100);
        }
        else {
            Intent intent = new Intent(activity.context, Scan_Page_General.class);
            Bundle bundle = new Bundle();
            bundle.putString("company_id", activity.companyId);
            intent.putExtras(bundle);
            activity.startActivity(intent);
            // finish() takes Coupon_Staff_Main off the back stack, so backing out of the scanner
            // does not return here.
            activity.finish();
        }
    }
}
