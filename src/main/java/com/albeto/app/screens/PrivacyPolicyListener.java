/*
 * Opens Terms_Activity to show the booked package's policy text under a title built from the
 * package name.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class PrivacyPolicyListener implements View.OnClickListener {
    final Package_Booking_Details details;

    PrivacyPolicyListener(Package_Booking_Details packageBookingDetails) {
        this.details =packageBookingDetails;
    }

    @Override
    public void onClick(View view) {

        // The title prefixes the name, so a packageName of "Island Tour" gives "Privacy Policy
        // Island Tour".
        String tp = "Privacy Policy " + this.details.packageName;
        Intent intent = new Intent(this.details.activityContext, Terms_Activity.class);
        // The policy text is sent under "terms_conditions".
        intent.putExtra("terms_conditions", this.details.policyDescription);
        intent.putExtra("title", tp);
        this.details.startActivity(intent);
    }
}
