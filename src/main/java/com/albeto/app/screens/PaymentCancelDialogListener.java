package com.albeto.app.screens;

import android.content.DialogInterface;

/**
 * Dialog button handler that only cancels the dialog and leaves the screen untouched.
 */
class PaymentCancelDialogListener implements DialogInterface.OnClickListener {
    final TravelDataFetcher screen;

    PaymentCancelDialogListener(TravelDataFetcher payment) {
        this.screen = payment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
