/*
 * Dialog button handler that cancels the dialog it belongs to, which also runs any cancel listener
 * set on that dialog.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class CancelDialogClickListener4 implements DialogInterface.OnClickListener {
    final PackageDatePicker.DateFetchTask owner;

    CancelDialogClickListener4(PackageDatePicker.DateFetchTask owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
