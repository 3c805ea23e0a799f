package com.albeto.app.screens;

import android.view.View;

/**
 * Every click finishes the Package_Booking_List activity it was built with.
 */
class PackageBookingClickListener implements View.OnClickListener {
    final Package_Booking_List cc;
    PackageBookingClickListener(Package_Booking_List cc) {
        this.cc = cc;
    }
    @Override
    public void onClick(View v) {
        cc.finish();
    }
}
