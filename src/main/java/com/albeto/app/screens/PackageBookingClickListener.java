package com.albeto.app.screens;

import android.view.View;

/**
 * Every click finishes the Package_Booking_List activity it was built with.
 */
class PackageBookingClickListener implements View.OnClickListener {
    final Package_Booking_List list;
    PackageBookingClickListener(Package_Booking_List list) {
        this.list = list;
    }
    @Override
    public void onClick(View v) {
        list.finish();
    }
}
