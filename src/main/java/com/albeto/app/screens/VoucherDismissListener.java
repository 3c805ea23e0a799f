/*
 * Closes the dialog it was built with when the attached view is clicked; the voucher detail
 * activity is only held in a field.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

class VoucherDismissListener implements View.OnClickListener {
    final PO_Voucher_Detail voucherDetail;
    final Dialog dialog;

    VoucherDismissListener(PO_Voucher_Detail voucherDetail, Dialog dialog) {
        this.voucherDetail = voucherDetail;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
