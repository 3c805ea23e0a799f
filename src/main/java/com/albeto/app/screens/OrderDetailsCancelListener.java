/*
 * Dialog button handler for the food order details screen that cancels the dialog, which also
 * fires any cancel listener attached to it.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class OrderDetailsCancelListener implements DialogInterface.OnClickListener {
    final Food_Order_Details details;

    OrderDetailsCancelListener(Food_Order_Details details) {
        this.details = details;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
