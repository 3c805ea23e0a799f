/*
 * Cancels the voucher dialog that sent the click, using the dialog passed to the callback rather
 * than one stored in this listener.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

/**
 * Cancels the clicked dialog.
 */
final class VoucherCancelListener2 implements DialogInterface.OnClickListener {
    final PO_Voucher_Home home;

    VoucherCancelListener2(PO_Voucher_Home home) {
        this.home = home;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
