/*
 * Dialog button handler for the order communication screen; pressing it cancels that dialog and
 * changes nothing else.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class OrderCommCancelListener implements DialogInterface.OnClickListener {
    final EC_OrderDetails_Comm comm;

    OrderCommCancelListener(EC_OrderDetails_Comm comm) {
        this.comm = comm;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {

        dialog.cancel();

    }
}
