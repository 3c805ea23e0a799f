/*
 * Dialog button handler that cancels the dialog it is attached to, closing it and firing any
 * OnCancelListener set on that dialog.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class OrderCommCancelListener2 implements DialogInterface.OnClickListener{
    final EC_OrderDetails_CommSend send;
    OrderCommCancelListener2(EC_OrderDetails_CommSend send){
        this.send = send;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
