/*
 * On the dialog's button, opens the order scan screen over the food order details, then cancels
 * the dialog.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;
import android.content.Intent;

class ScanOrderClickListener implements DialogInterface.OnClickListener {

    final Food_Order_Details activity;

    ScanOrderClickListener(Food_Order_Details activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(activity.context, EC_OrderDetails_Scan.class);
        activity.startActivity(intent);
        // Cancelled after startActivity; the details screen is not finished, so back from the scan
        // screen returns to it.
        dialog.cancel();
    }
}
