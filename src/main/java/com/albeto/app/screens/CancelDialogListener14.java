/*
 * Dialog button handler that only cancels the dialog it was pressed in; the stored product
 * fragment is never read.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class CancelDialogListener14 implements DialogInterface.OnClickListener {
    final VendorProductFragment owner;

    CancelDialogListener14(VendorProductFragment cancelOwner) {
        owner = cancelOwner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.cancel();
    }
}
