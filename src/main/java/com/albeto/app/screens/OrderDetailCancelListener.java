/*
 * Dialog button handler that cancels its dialog, which dismisses it and runs any cancel listener
 * set on it.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class OrderDetailCancelListener implements DialogInterface.OnClickListener {

    final Food_Order_Detail2 orderDetail;

    OrderDetailCancelListener( Food_Order_Detail2 detail ) {
        orderDetail = detail;
    }

    public void onClick( DialogInterface dialog, int id ) {
        dialog.cancel();
    }
}
