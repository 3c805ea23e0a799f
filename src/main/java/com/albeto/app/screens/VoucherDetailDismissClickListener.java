/*
 * Dismisses the given dialog on click; the voucher detail screen is held with it, but only the
 * dialog is touched.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

class VoucherDetailDismissClickListener implements View.OnClickListener {
    final PO_Voucher_Detail detailScreen;
    final Dialog dialog;
    VoucherDetailDismissClickListener(PO_Voucher_Detail detailScreen, Dialog dialog) {
        this.detailScreen = detailScreen;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
