/*
 * Starts the phone dialer with the hotel's first phone number from a fragment click, after
 * checking the call permission.
 */
package com.albeto.app.screens;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

import androidx.core.app.ActivityCompat;

import androidx.core.content.ContextCompat;

/**
 * Opens the dialer for telNo1 only when the permission check does not return PERMISSION_DENIED.
 */
class CallPhoneClickListener implements View.OnClickListener {
    final HotelDetailsFragment fragment;

    CallPhoneClickListener(HotelDetailsFragment hotelDetailsFragment) {
        this.fragment = hotelDetailsFragment;
    }

    @Override
    public void onClick(View view) {
        if (ContextCompat.checkSelfPermission(this.fragment.getActivity(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_DENIED) {
            // Request code 1. After asking, the click returns without dialing, so the user has to
            // tap again once permission is granted.
            ActivityCompat.requestPermissions(this.fragment.getActivity(), new String[]{Manifest.permission.CALL_PHONE}, 1);
            return;
        }
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
        Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + this.fragment.telNo1));
        this.fragment.startActivity(i);
    }
}
