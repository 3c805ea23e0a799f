/*
 * Dismisses the dialog handed in at construction when a view inside it is tapped, leaving the
 * voucher home screen open.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener10 implements View.OnClickListener {
    final PO_Voucher_Home voucherHome;
    final Dialog errorDialog;

    DialogDismissListener10(PO_Voucher_Home po_voucher_home, Dialog dialog) {
        this.voucherHome = po_voucher_home;
        this.errorDialog = dialog;
    }

    @Override 
    public void onClick(View view) {
        // The dialog closed is the one given to the constructor, whichever view was clicked.
        this.errorDialog.dismiss();
    }
}
