/*
 * Dialog button handler that cancels the dialog it belongs to, whichever button index it is wired
 * to.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class AddressCheckCancelListener implements DialogInterface.OnClickListener {
    final AddressCheckClickListener owner;

    AddressCheckCancelListener(AddressCheckClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // cancel() runs any cancel listener set on the dialog and then dismisses it.
        dialog.cancel();
    }
}
