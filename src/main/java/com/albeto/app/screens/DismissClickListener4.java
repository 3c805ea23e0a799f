/*
 * Click handler that dismisses the voucher-detail dialog it was created with; the dialog comes
 * from the caller, not from the clicked view.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

class DismissClickListener4 implements View.OnClickListener {
    final Dialog alertDialog;
    final PO_Voucher_Detail voucherDetail;

    DismissClickListener4(PO_Voucher_Detail voucherDetail, Dialog dialog) {
        this.voucherDetail = voucherDetail;
        this.alertDialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.alertDialog.dismiss();
    }
}
