/*
 * Click handler that closes the order details screen by finishing its activity; no order data is
 * touched.
 */
package com.albeto.app.screens;

import android.view.View;

class OrderCloseClickListener implements View.OnClickListener {
    final EC_OrderDetails activity;

    OrderCloseClickListener(EC_OrderDetails activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
