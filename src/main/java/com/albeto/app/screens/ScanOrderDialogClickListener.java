/*
 * Dialog button handler that opens the EC_OrderDetails_Scan screen.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;
import android.content.Intent;

class ScanOrderDialogClickListener implements DialogInterface.OnClickListener {
    final Food_Order_Detail2 orderDetail;

    ScanOrderDialogClickListener(Food_Order_Detail2 detail) {
        this.orderDetail = detail;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The screen is started first, and the dialog is cancelled after the start call.
        Intent intent = new Intent(orderDetail.context, EC_OrderDetails_Scan.class);
        orderDetail.startActivity(intent);
        dialog.cancel();
    }
}
