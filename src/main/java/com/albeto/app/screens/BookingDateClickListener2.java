/*
 * Click handler for the booking-date control on the booking list. With an empty voucherId it opens
 * the booking dialog. Otherwise it shows a long toast telling the user to change the date from the
 * voucher page.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.Toast;

class BookingDateClickListener2 implements View.OnClickListener {
    final Package_Booking_List bookingList;

    BookingDateClickListener2(Package_Booking_List package_Booking_List) {
        bookingList = package_Booking_List;
    }

    @Override
    public void onClick(View view) {

        if (bookingList.voucherId.isEmpty()) {
            bookingList.showBookingDialog();
        } else {
            Toast.makeText(bookingList.getApplicationContext(), bookingList.localizedResources.getString(R.string.please_return_to_voucher_page_to_modify_date_selection), Toast.LENGTH_LONG).show();
        }
    }
}
