/*
 * Dialog button handler on the food order details screen that cancels the dialog and leaves the
 * order details unchanged.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class FoodOrderCancelDialogListener implements DialogInterface.OnClickListener {
    final Food_Order_Details details;

    FoodOrderCancelDialogListener(Food_Order_Details details) {
        this.details = details;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
