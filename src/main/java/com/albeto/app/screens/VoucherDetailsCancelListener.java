/*
 * Dialog button listener that cancels the dialog that sent the click; the Voucher_Details_V2
 * reference is only stored.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class VoucherDetailsCancelListener implements DialogInterface.OnClickListener {
    final Voucher_Details_V2 details;

    @Override
    public void onClick(final DialogInterface dialogInterface, final int which) {
        dialogInterface.cancel();
    }

    VoucherDetailsCancelListener(final Voucher_Details_V2 details) {
        this.details = details;
    }
}
