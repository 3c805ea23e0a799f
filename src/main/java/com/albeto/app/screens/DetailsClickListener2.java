/*
 * Opens the QR popup for the booking number held by the booking details screen when the view is
 * clicked.
 */
package com.albeto.app.screens;

import android.view.View;

class DetailsClickListener2 implements View.OnClickListener {
    final Dashboard_Booking_DetailsV2 details;

    DetailsClickListener2(Dashboard_Booking_DetailsV2 dashboard_Booking_DetailsV2) {
        this.details = dashboard_Booking_DetailsV2;
    }

    @Override
    public void onClick(View view) {
        this.details.showQrPopup(this.details.bookingNumber);
    }
}
