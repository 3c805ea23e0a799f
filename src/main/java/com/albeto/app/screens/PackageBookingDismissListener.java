/*
 * Closes the given dialog on click. The package booking list it holds is not touched.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

class PackageBookingDismissListener implements View.OnClickListener {
    final Package_Booking_List packageBookingList;
    final Dialog dialog;
    PackageBookingDismissListener(Package_Booking_List packageBookingList, Dialog dialog){
        this.packageBookingList = packageBookingList;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Dismisses the dialog without reading or changing any state on the booking list.
        dialog.dismiss();
    }
}
