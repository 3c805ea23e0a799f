package com.albeto.app.screens;

import android.content.DialogInterface;

/**
 * Cancels the dialog when its button is pressed. The TravelVideoFragment passed in is stored but
 * never used.
 */
class OrderCancelDialogListener implements DialogInterface.OnClickListener {

    final TravelVideoFragment screen;

    OrderCancelDialogListener(TravelVideoFragment screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
