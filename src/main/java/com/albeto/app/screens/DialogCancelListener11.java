/*
 * Cancels the dialog whose button was pressed; the VoucherActionClickListener passed in is stored
 * but not used by this handler.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class DialogCancelListener11 implements DialogInterface.OnClickListener {
    final VoucherActionClickListener action;


    DialogCancelListener11(VoucherActionClickListener action) {
        super();

        this.action = action;
    }


    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
