/*
 * Dialog button handler that only cancels the dialog it was clicked in, holding the
 * RemoveMembershipClickListener passed to its constructor.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class CancelDialogListener16 implements DialogInterface.OnClickListener{
    final RemoveMembershipClickListener host;
     CancelDialogListener16(RemoveMembershipClickListener listener){
        this.host=listener;
    }
    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
