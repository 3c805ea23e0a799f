/*
 * Cancels the review screen's dialog on any button press. Cancel, unlike dismiss, also fires the
 * dialog's cancel listener if one is set.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class ReviewDialogCancelListener2 implements DialogInterface.OnClickListener {
    final Dashboard_BookingHotel_See_Review reviewActivity;

    ReviewDialogCancelListener2(Dashboard_BookingHotel_See_Review reviewActivity) {
        this.reviewActivity = reviewActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
