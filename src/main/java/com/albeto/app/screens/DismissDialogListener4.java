/*
 * Click handler for the voucher detail screen that dismisses the dialog passed in at construction
 * and takes no other action.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener4 implements View.OnClickListener {
    final PO_Voucher_Detail detail;
    final Dialog dialog;

    DismissDialogListener4(PO_Voucher_Detail outer, Dialog dialog) {
        this.detail = outer;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
