/*
 * Closes the booking dialog, then opens the check-in list for the booking held by the activity,
 * passing that booking's ids as intent extras.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

class BookingCheckInClickListener implements View.OnClickListener {
    final Dashboard_Booking_DetailsV2 activity;
    final Dialog dialog;
    BookingCheckInClickListener(Dashboard_Booking_DetailsV2 activity, Dialog dialog){
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the new screen starts, so it is no longer showing when
        // the user comes back to the booking details.
        dialog.dismiss();
        Intent intent = new Intent(activity.context, CheckIn_OtherList.class);
        // The check-in list receives this booking's booking, hotel, company and package (be) ids.
        intent.putExtra("booking_id", activity.bookingId);
        intent.putExtra("hotel_id", activity.hotelId);
        intent.putExtra("company_id", activity.companyId);
        intent.putExtra("be_id", activity.beId);
        activity.startActivity(intent);
    }
}
