/*
 * Cancels the dialog whose button was pressed. Cancelling runs any cancel listener set on the
 * dialog and then dismisses it.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class CancelDialogClickListener22 implements DialogInterface.OnClickListener {

    final TravelReviewFragment2 owner;

    CancelDialogClickListener22(TravelReviewFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
