/*
 * Handles a click on the call control of a Food_Order_Details activity. Once CALL_PHONE is
 * granted, it opens the dialer with ACTION_DIAL and a tel: URI built from the activity's telephone
 * field, so the user still places the call. The result of the permission request goes to that
 * activity and not to this listener.
 */
package com.albeto.app.screens;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

import androidx.core.app.ActivityCompat;

import androidx.core.content.ContextCompat;

class CallPhoneListener implements View.OnClickListener {
    final Food_Order_Details details;

    CallPhoneListener(Food_Order_Details details) {
        this.details = details;
    }

    @Override
    public void onClick(View v) {
        // A denial requests CALL_PHONE with request code 1. The dialer opens only on a later
        // click.
        if (ContextCompat.checkSelfPermission(details.context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_DENIED) {
            ActivityCompat.requestPermissions(details, new String[]{Manifest.permission.CALL_PHONE}, 1);
        } else {
            System.out.println("The phone number: " + details.telephone);

            // The number is joined to "tel:" as it is. A null telephone field becomes the text
            // "null" through string concatenation.
            Uri number = Uri.parse("tel:" + details.telephone);
            Intent callIntent = new Intent(Intent.ACTION_DIAL, number);
            details.startActivity(callIntent);
        }
    }
}
