/*
 * Negative button for a delete-address confirmation. It cancels the dialog and starts no deletion.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class CancelDialogClickListener7 implements DialogInterface.OnClickListener {
    final DeleteAddressClickListener listener;

    CancelDialogClickListener7(DeleteAddressClickListener deleteAddressClickListener) {
        this.listener = deleteAddressClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
