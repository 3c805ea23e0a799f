/*
 * Closes the given dialog when its view is clicked; the voucher details reference is stored, but
 * the click only dismisses the dialog.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener7 implements View.OnClickListener {
    final Dialog dateDialog;
    final Voucher_Details_V2 voucherDetails;

    DialogDismissListener7(Voucher_Details_V2 voucher_Details_V2, Dialog dialog) {
        this.voucherDetails = voucher_Details_V2;
        this.dateDialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dateDialog.dismiss();
    }
}
