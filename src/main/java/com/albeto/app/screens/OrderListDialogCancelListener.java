/*
 * Cancels the food order list dialog when its button is pressed, whichever button it is.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class OrderListDialogCancelListener implements DialogInterface.OnClickListener {
    final Food_Order_List host;

    OrderListDialogCancelListener(Food_Order_List host) {
        this.host = host;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
