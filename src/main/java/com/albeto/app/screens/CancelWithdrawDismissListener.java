/*
 * Dialog button handler that closes the dialog it is attached to, whichever button id triggered
 * it.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class CancelWithdrawDismissListener implements DialogInterface.OnClickListener {

    final CancelWithdrawListener owner;

    CancelWithdrawDismissListener(CancelWithdrawListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
    }
}
