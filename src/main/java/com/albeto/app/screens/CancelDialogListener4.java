/*
 * Dialog button handler that cancels the dialog it was clicked in and takes no other action.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class CancelDialogListener4 implements DialogInterface.OnClickListener {
    final PromoHost owner;

    CancelDialogListener4(PromoHost outer) {
        this.owner = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
