/*
 * On a click, calls updateActionButtons(true, false) on the EC_OrderDetails screen it was built
 * with.
 */
package com.albeto.app.screens;

import android.view.View;

class OrderDetailsClickListener2 implements View.OnClickListener {
    final EC_OrderDetails details;
    OrderDetailsClickListener2(EC_OrderDetails orderDetails) {
        details = orderDetails;
    }
    @Override
    public void onClick(View v) {
        details.updateActionButtons(true, false);
    }
}
