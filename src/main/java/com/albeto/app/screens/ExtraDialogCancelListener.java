/*
 * Button handler for a dialog on Hotel_Booking_Extra_Activity; clicking cancels the dialog, which
 * fires its cancel listener if one is set.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class ExtraDialogCancelListener implements DialogInterface.OnClickListener {
    final Hotel_Booking_Extra_Activity activity;
    ExtraDialogCancelListener(Hotel_Booking_Extra_Activity activity){this.activity = activity;}

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
