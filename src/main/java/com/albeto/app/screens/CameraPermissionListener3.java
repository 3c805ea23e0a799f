/*
 * Sends the user to the scanner screen when camera access is available, and otherwise asks for it.
 * The click checks the camera permission on the activity's context, then either starts the
 * permission request or opens Scan_Page_General.
 */
package com.albeto.app.screens;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import androidx.core.app.ActivityCompat;

import androidx.core.content.ContextCompat;

class CameraPermissionListener3 implements View.OnClickListener {
    final Voucher_List_GroupList activity;

    CameraPermissionListener3(Voucher_List_GroupList voucherListGroupList) {
        activity = voucherListGroupList;
    }

    @Override
    public void onClick(View v) {
        // A denial requests camera permission with request code 100, which the result
        // callback receives. The scanner opens only for other results.
        if (ContextCompat.checkSelfPermission(activity.context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 100);
        } else {
            Intent intent = new Intent(activity.context, Scan_Page_General.class);
            Bundle b = new Bundle();
            // The activity's companyId travels to the scanner under the "company_id" key.
            b.putString("company_id", activity.companyId);
            intent.putExtras(b);
            activity.startActivity(intent);
            // Finishing here removes this list from the back stack, so leaving the scanner does
            // not return to it.
            activity.finish();
        }
    }
}
