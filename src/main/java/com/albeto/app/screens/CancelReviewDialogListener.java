/*
 * Button handler for the write-review screen's dialog; pressing it cancels that dialog, so it
 * closes and its cancel listener, if any, runs.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class CancelReviewDialogListener implements DialogInterface.OnClickListener{

    final Dashboard_BookingHotel_Write_Review owner;

    CancelReviewDialogListener(Dashboard_BookingHotel_Write_Review owner){
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
