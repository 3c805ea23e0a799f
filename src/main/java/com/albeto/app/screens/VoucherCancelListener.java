/*
 * Cancels its dialog from a dialog button and ignores which button was pressed.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class VoucherCancelListener implements DialogInterface.OnClickListener{
    final Voucher_Details_V2 activity;

    VoucherCancelListener(Voucher_Details_V2 activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog,
                        int which) {
        // cancel also runs any cancel listener set on the dialog.
        dialog.cancel();
    }
}
