/*
 * Click handler that opens the phone dialer with the order's driver number, first asking for the
 * call permission when it is denied. On denial it only issues the request with code 1, so the user
 * has to tap again after granting it; the answer arrives in the detail activity's permission
 * result callback.
 */
package com.albeto.app.screens;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

class CallPhoneClickListener2 implements View.OnClickListener {
    final Food_Order_Detail2 detail;

    CallPhoneClickListener2(Food_Order_Detail2 detail) {
        this.detail = detail;
    }

    @Override
    public void onClick(View v) {
        if (ContextCompat.checkSelfPermission(this.detail.context, Manifest.permission.CALL_PHONE) ==
                PackageManager.PERMISSION_DENIED) {
            String[] permissions = new String[] {Manifest.permission.CALL_PHONE};
            ActivityCompat.requestPermissions(this.detail, permissions, 1);
        }
        else {
            System.out.println("The phone number: " + this.detail.driverPhone);
            Uri callUri = Uri.parse("tel:" + this.detail.driverPhone);
            // ACTION_DIAL only fills the number into the dialer, so the user still confirms the
            // call there.
            Intent callIntent = new Intent(Intent.ACTION_DIAL, callUri);
            this.detail.startActivity(callIntent);
        }
    }
}
