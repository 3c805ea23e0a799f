/*
 * Dismisses the given dialog whenever the view it is attached to is clicked, for the voucher
 * details screen.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

class VoucherDetailsDialogDismissListener implements  View.OnClickListener {
    final Voucher_Details_V2 owner;
    final Dialog dialog;

    VoucherDetailsDialogDismissListener(Voucher_Details_V2 owner, Dialog dialog){
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
