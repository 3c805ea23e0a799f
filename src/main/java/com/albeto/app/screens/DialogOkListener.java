/*
 * Dialog button handler whose only action is cancelling the dialog that was clicked, leaving the
 * address list screen unchanged.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class DialogOkListener implements DialogInterface.OnClickListener {
    final EC_Cart_Address_List list;

    DialogOkListener(EC_Cart_Address_List list) {
        this.list = list;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
