/*
 * Closes a dialog on the voucher home screen.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

class VoucherHomeDismissListener implements View.OnClickListener {
    final PO_Voucher_Home home;
    final Dialog dialog;

    VoucherHomeDismissListener(PO_Voucher_Home home, Dialog dialog) {
        this.home = home;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
