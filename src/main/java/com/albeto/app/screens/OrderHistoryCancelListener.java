/*
 * Cancels its dialog from a dialog button and ignores which button was pressed.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class OrderHistoryCancelListener implements DialogInterface.OnClickListener{

    final EC_OrderHistory activity;
    OrderHistoryCancelListener(EC_OrderHistory activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog,
                        int which) {

        // cancel also runs any cancel listener set on the dialog.
        dialog.cancel();
    }
}
