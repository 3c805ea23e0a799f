/*
 * Dismisses the dialog handed in with the voucher home screen. The screen itself is kept but not
 * read.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

class PoVoucherDismissListener implements View.OnClickListener {
    final PO_Voucher_Home home;
    final Dialog dialog;

    PoVoucherDismissListener(PO_Voucher_Home home, Dialog dialog) {
        this.home = home;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
