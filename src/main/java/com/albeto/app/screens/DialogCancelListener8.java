/*
 * Dialog button handler that cancels the dialog, which also fires any OnCancelListener set on that
 * dialog.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class DialogCancelListener8 implements DialogInterface.OnClickListener{
    final Voucher_Details_V2 activity;
    DialogCancelListener8(Voucher_Details_V2 activity){
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
