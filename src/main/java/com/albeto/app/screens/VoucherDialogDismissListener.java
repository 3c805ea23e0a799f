/*
 * Dismisses the dialog given at construction when the attached view is clicked; the voucher detail
 * screen is kept alongside it but not used in the handler.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

class VoucherDialogDismissListener implements View.OnClickListener {
    final PO_Voucher_Detail voucherDetail;
    final Dialog dialog;

    VoucherDialogDismissListener(PO_Voucher_Detail detail, Dialog dialog) {
        this.voucherDetail = detail;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
