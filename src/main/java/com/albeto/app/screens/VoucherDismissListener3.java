/*
 * Click handler that dismisses the dialog handed in at construction; the Voucher_Details_V2
 * reference is stored with it, and the click only closes the dialog.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

class VoucherDismissListener3 implements View.OnClickListener {
    final Voucher_Details_V2 voucherActivity;
    final Dialog dialog;

    VoucherDismissListener3(Voucher_Details_V2 voucherActivity, Dialog dialog) {
        this.voucherActivity = voucherActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
