/*
 * View click listener for the voucher details screen that dismisses the Dialog supplied at
 * construction when tapped.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final Voucher_Details_V2 voucherActivity;
    final Dialog dialog;
    DismissClickListener(Voucher_Details_V2 voucherActivity, Dialog dialog) {
        this.voucherActivity = voucherActivity;
        this.dialog = dialog;
    }
    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
