/*
 * Dialog button handler for the similar vouchers list. It cancels the dialog and leaves the
 * activity as it is.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class SimilarVoucherCancelListener implements DialogInterface.OnClickListener {
    final Voucher_List_Similar_V2 activity;

    SimilarVoucherCancelListener(Voucher_List_Similar_V2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
