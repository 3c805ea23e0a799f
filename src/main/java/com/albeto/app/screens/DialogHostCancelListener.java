/*
 * Cancels the dialog whose button was pressed.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class DialogHostCancelListener implements DialogInterface.OnClickListener {
    final AddressCheckClickListener dialogHost;

    DialogHostCancelListener(AddressCheckClickListener cancelDialogHost) {
        dialogHost = cancelDialogHost;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // cancel() triggers any cancel listener set on the dialog before dismissing it.
        dialog.cancel();
    }
}
