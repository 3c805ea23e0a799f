/*
 * Dialog button handler whose one action is to cancel the dialog that was clicked, closing it
 * without any further work.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class CancelDialogClickListener2 implements DialogInterface.OnClickListener {
    final AddressCheckClickListener dialogHost;

    CancelDialogClickListener2(AddressCheckClickListener dialogHost) {
        this.dialogHost = dialogHost;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
