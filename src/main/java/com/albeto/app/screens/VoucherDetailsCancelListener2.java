/*
 * Cancels the voucher details dialog when its button is pressed.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class VoucherDetailsCancelListener2 implements DialogInterface.OnClickListener {
    final Voucher_Details_V2 voucherDetails;
    VoucherDetailsCancelListener2(Voucher_Details_V2 voucherDetails){
        this.voucherDetails = voucherDetails;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // cancel() runs any cancel listener the dialog has before dismissing it.
        dialog.cancel();
    }
}
