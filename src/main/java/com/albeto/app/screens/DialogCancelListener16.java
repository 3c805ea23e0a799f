/*
 * Dialog button handler that cancels the dialog raising the click, whichever button it is bound
 * to.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class DialogCancelListener16 implements DialogInterface.OnClickListener {
    final VoucherDetailsClickListener4 listener;
    DialogCancelListener16(VoucherDetailsClickListener4 voucherDetailsClickListener4) {
        this.listener = voucherDetailsClickListener4;
    }
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
