/*
 * Dialog button handler for the order details screen that closes the dialog by cancelling it,
 * which also fires any cancel listener set on that dialog.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class CancelDialogListener3 implements DialogInterface.OnClickListener {
    final EC_OrderDetails details;

    CancelDialogListener3(EC_OrderDetails details) {
        this.details = details;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
