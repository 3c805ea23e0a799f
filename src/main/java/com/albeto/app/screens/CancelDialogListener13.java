/*
 * Dialog button handler that closes its dialog by cancelling it, with no other effect on its
 * LocationSelectedCallback host.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class CancelDialogListener13 implements DialogInterface.OnClickListener
{
    final LocationSelectedCallback dialogHost;
    CancelDialogListener13(LocationSelectedCallback dialogHost) {
        this.dialogHost = dialogHost;
    }
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
