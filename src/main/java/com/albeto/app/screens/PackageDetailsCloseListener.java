/*
 * Closes the package booking details screen when the bound view is clicked.
 */
package com.albeto.app.screens;

import android.view.View;

class PackageDetailsCloseListener implements View.OnClickListener {
    final Package_Booking_Details details;

    PackageDetailsCloseListener(Package_Booking_Details details) {
        this.details = details;
    }

    public void onClick(View v) {
        // finish returns the user to the previous activity on the back stack.
        this.details.finish();
    }
}
