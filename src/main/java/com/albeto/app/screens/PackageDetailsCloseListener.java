package com.albeto.app.screens;

import android.view.View;

class PackageDetailsCloseListener implements View.OnClickListener {
    final Package_Booking_Details details;

    PackageDetailsCloseListener(Package_Booking_Details pkg_Booking_Details) {
        this.details = pkg_Booking_Details;
    }

    public void onClick(View v) {
        // Closes the booking details screen, as the back button would.
        this.details.finish();
    }
}
