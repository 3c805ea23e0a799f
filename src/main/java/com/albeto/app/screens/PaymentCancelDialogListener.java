package com.albeto.app.screens;

import android.content.DialogInterface;

/**
 * Dialog button handler that only cancels the dialog and leaves the fetcher untouched.
 */
class PaymentCancelDialogListener implements DialogInterface.OnClickListener {
    final TravelDataFetcher fetcher;

    PaymentCancelDialogListener(TravelDataFetcher fetcher) {
        this.fetcher = fetcher;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
