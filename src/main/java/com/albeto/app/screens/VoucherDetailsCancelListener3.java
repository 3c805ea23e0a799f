/*
 * Dialog button handler on the voucher details screen that cancels the dialog, whatever button
 * index it receives; the screen itself is not touched.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class VoucherDetailsCancelListener3 implements DialogInterface.OnClickListener {
    final Voucher_Details_V2 voucherDetails;

    VoucherDetailsCancelListener3(Voucher_Details_V2 voucherDetails) {
        this.voucherDetails = voucherDetails;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
