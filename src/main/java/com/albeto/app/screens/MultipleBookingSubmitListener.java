/*
 * Opens the date calendar on the multiple hotel booking screen, but only when no voucher is
 * attached to the booking.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.Toast;

class MultipleBookingSubmitListener implements View.OnClickListener {
    final Hotel_Booking_Multiple multiple;

    MultipleBookingSubmitListener(Hotel_Booking_Multiple multiple) {
        this.multiple = multiple;
    }

    @Override
    public void onClick(View view) {
        // voucherReceiveId must be non-null. When it is empty, dates can be edited; any other
        // value shows a long toast that sends the user back to the voucher page.
        if (multiple.voucherReceiveId.isEmpty()) {
            multiple.showCalendarDialog();
        } else {
            Toast.makeText(multiple.getApplicationContext(), multiple.localizedResources.getString(R.string.please_return_to_voucher_page_to_modify_date_selection), Toast.LENGTH_LONG).show();
        }
    }
}
