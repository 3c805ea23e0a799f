/*
 * Dialog button handler on the package booking list that cancels the clicked dialog, running its
 * cancel listener if one is set.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class PackageBookingCancelListener implements DialogInterface.OnClickListener {
    final Package_Booking_List list;

    PackageBookingCancelListener(Package_Booking_List list) {
        this.list = list;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
