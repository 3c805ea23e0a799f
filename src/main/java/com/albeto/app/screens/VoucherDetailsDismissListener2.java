/*
 * Dismisses the dialog passed in alongside the voucher details screen. That screen reference is
 * not used by the click.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

class VoucherDetailsDismissListener2 implements View.OnClickListener {
    final Dialog dialog;
    final Voucher_Details_V2 details;

    VoucherDetailsDismissListener2(Voucher_Details_V2 details, Dialog dialog) {
        this.details = details;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
