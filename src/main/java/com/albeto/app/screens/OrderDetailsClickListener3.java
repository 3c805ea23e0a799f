/*
 * Opens the review flow of the order details screen when its view is clicked.
 */
package com.albeto.app.screens;

import android.view.View;

class OrderDetailsClickListener3 implements android.view.View.OnClickListener {
    final EC_OrderDetails screen;

    OrderDetailsClickListener3(EC_OrderDetails screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        screen.openReview();
    }
}
