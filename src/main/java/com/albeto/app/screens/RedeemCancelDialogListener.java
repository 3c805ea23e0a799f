package com.albeto.app.screens;

import android.content.DialogInterface;

class RedeemCancelDialogListener implements DialogInterface.OnClickListener {
    final RedeemDialogHost owner;

    RedeemCancelDialogListener(RedeemDialogHost outer) {
        this.owner = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        // Cancel only closes the dialog. Nothing is redeemed.
        dialog.cancel();
    }
}
