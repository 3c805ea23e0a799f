/*
 * Dialog button handler that only cancels the dialog; the VoucherDetailsClickListener5 it is built
 * with plays no part in the click.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class GenericDialogCancelListener implements DialogInterface.OnClickListener {
    final VoucherDetailsClickListener5 owner;

    GenericDialogCancelListener(VoucherDetailsClickListener5 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Simply cancels the dialog
        dialog.cancel();
    }
}
