/*
 * Click handler that closes the dialog passed in when it was built; the clicked view is ignored
 * and the owner screen is left unchanged.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

class HotelBookingDismissListener implements View.OnClickListener {

    final Hotel_Booking_Multiple owner;
    final Dialog dialog;

    HotelBookingDismissListener(Hotel_Booking_Multiple owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
