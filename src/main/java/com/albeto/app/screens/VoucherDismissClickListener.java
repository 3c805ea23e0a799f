/*
 * Click handler that dismisses the held dialog on any click, without changing the voucher details
 * screen's state.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

class VoucherDismissClickListener implements View.OnClickListener {
    final Voucher_Details_V2 details;
    final Dialog dialog;

    VoucherDismissClickListener(Voucher_Details_V2 details, Dialog dialog) {
        this.details = details;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
