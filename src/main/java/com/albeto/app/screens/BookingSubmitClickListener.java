/*
 * Rejects the booking tap with a long toast when no room is chosen (roomQty of 0) or when the
 * "role" saved under "LoginItemUser" is "staff". Otherwise it starts the activity's ExtraListTask.
 * A missing role reads as "null", so it passes the staff check.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.Toast;
import android.content.Context;

class BookingSubmitClickListener implements View.OnClickListener {
    final Hotel_Booking_Multiple activity;

    BookingSubmitClickListener(Hotel_Booking_Multiple hotel_Booking_Multiple) {
        this.activity = hotel_Booking_Multiple;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.roomQty == 0) {
            Toast.makeText(this.activity.getApplicationContext(), this.activity.localizedResources.getString(R.string.please_choose_room), Toast.LENGTH_LONG).show();
        } else if (this.activity.getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE).getString("role", "null").equals("staff")) {
            Toast.makeText(this.activity.getApplicationContext(), this.activity.localizedResources.getString(R.string.staff_are_not_allowed_to_proceed_booking), Toast.LENGTH_LONG).show();
        } else {
            this.activity.new ExtraListTask().execute(new String[0]);
        }
    }
}
