/*
 * Click handler on the multiple hotel booking screen. It either opens the calendar dialog or, when
 * a voucher receive id is set, shows a long localized toast pointing back to the voucher page.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.Toast;

class CheckOutClickListener implements View.OnClickListener {

    final Hotel_Booking_Multiple activity;

    CheckOutClickListener(Hotel_Booking_Multiple hotelBookingMultiple) {
        activity = hotelBookingMultiple;
    }

    // Dates can only be changed here while no voucher is attached
    public void onClick(View view) {
        // The id must be non-null here, and an empty string is the no-voucher case.
        if (activity.voucherReceiveId.isEmpty()) {
            activity.showCalendarDialog();
            return;
        }
        Toast.makeText(activity.getApplicationContext(), activity.localizedResources.getString(R.string.please_return_to_voucher_page_to_modify_date_selection), Toast.LENGTH_LONG).show();
    }
}
