/*
 * Click handler that closes the given dialog, leaving the voucher detail screen open beneath it.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

class DialogDismissClickListener4 implements View.OnClickListener {

    final PO_Voucher_Detail detailScreen;
    final Dialog dialog;

    DialogDismissClickListener4(PO_Voucher_Detail detailScreen, Dialog dialog) {
        this.detailScreen = detailScreen;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
