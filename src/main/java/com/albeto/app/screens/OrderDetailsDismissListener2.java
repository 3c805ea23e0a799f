/*
 * Closes the dialog passed in at construction when the view is clicked. onClick uses only the
 * dialog, not the order details reference.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

class OrderDetailsDismissListener2 implements View.OnClickListener {
    final EC_OrderDetails orderDetails;
    final Dialog dialog;
    OrderDetailsDismissListener2(EC_OrderDetails ordeDetails,Dialog dialog){
        orderDetails=ordeDetails;
        this.dialog=dialog;
    }
    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
