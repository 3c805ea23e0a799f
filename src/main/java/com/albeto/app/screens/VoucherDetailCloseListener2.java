/*
 * Close button handler that dismisses the dialog it was given; the voucher detail screen reference
 * is kept alongside it.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

class VoucherDetailCloseListener2 implements View.OnClickListener {
    final PO_Voucher_Detail detail;
    final Dialog dialog;

    VoucherDetailCloseListener2(PO_Voucher_Detail detail, Dialog dialog){
        this.detail = detail;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
