/*
 * Guards the package booking button. A zero room quantity or a staff role each show a localized
 * toast, and only otherwise does FetchExtraListTask start on the booking list activity.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.Toast;

import com.albeto.app.R;
import android.content.Context;

class PackageBookingClickListener2 implements View.OnClickListener {
    final Package_Booking_List activity;

    PackageBookingClickListener2(Package_Booking_List activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.roomQty == 0) {
            Toast.makeText(this.activity.getApplicationContext(), this.activity.localizedResources.getString(R.string.please_choose_package), Toast.LENGTH_LONG).show();
        } else if (this.activity.getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE).getString("role", "null").equals("staff")) {
            Toast.makeText(this.activity.getApplicationContext(), this.activity.localizedResources.getString(R.string.staff_are_not_allowed_to_proceed_booking), Toast.LENGTH_LONG).show();
        } else {
            // The task is started with an empty argument array.
            Package_Booking_List.FetchExtraListTask bookingTask = this.activity.new FetchExtraListTask();
            bookingTask.execute(new String[0]);
        }
    }
}
