/*
 * Opens the phone dialer prefilled with the fragment's telephone value when clicked.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class DialPhoneClickListener implements View.OnClickListener {
    final TravelOverviewFragment host;

    DialPhoneClickListener(TravelOverviewFragment fragment) {
        host = fragment;
    }

    @Override
    public void onClick(View view) {
        Uri number = Uri.parse("tel:" + host.telephone);
        // ACTION_DIAL only fills in the number, and the user still places the call, so no call
        // permission is needed.
        Intent callIntent = new Intent(Intent.ACTION_DIAL, number);
        host.startActivity(callIntent);
    }
}
