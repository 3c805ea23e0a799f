/*
 * Click handler on the voucher details screen that dismisses the dialog given to its constructor;
 * dismiss() does not call cancel listeners.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

class VoucherDetailsDismissListener implements View.OnClickListener {
    final Voucher_Details_V2 voucher;
    final Dialog dialog;

    VoucherDetailsDismissListener(Voucher_Details_V2 voucher, Dialog dialog) {
        this.voucher = voucher;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
