/*
 * Closes the voucher home dialog on click with dismiss, so no cancel listener on the dialog is
 * run.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

class DismissDialogClickListener4 implements View.OnClickListener {
    final Dialog dialog;
    final PO_Voucher_Home home;

    DismissDialogClickListener4(PO_Voucher_Home home, Dialog dialog) {
        this.home = home;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
