/*
 * Handles a click on one guest row of the booking details guest list: records that guest's
 * verification id as the selected check-in, closes the adapter's dialog when one is open, and then
 * shows the check-in form.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

class BookingDetailsClickListener implements View.OnClickListener {
    final Dashboard_Booking_DetailsV2.GuestAccount item;
    final Dashboard_Booking_DetailsV2.GuestAdapter adapter;

    BookingDetailsClickListener(Dashboard_Booking_DetailsV2.GuestAdapter guestAdapter, Dashboard_Booking_DetailsV2.GuestAccount item) {
        this.adapter = guestAdapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // Set before showCheckInForm is called, so the id is already in place when the form opens.
        this.adapter.dashboardBookingDetailsV2.selectedOtherCheckInId = this.item.getCustomerVerificationId();
        Dialog dialog = this.adapter.dialog;
        // The adapter's dialog may be null, so it is only dismissed when present.
        if (dialog != null) {
            dialog.dismiss();
        }
        this.adapter.dashboardBookingDetailsV2.showCheckInForm();
    }
}
