/*
 * Calls finish() on the food order details activity when the attached view is clicked, ending that
 * screen.
 */
package com.albeto.app.screens;

import android.view.View;

class FinishOnClickListener2 implements View.OnClickListener {
    final Food_Order_Details orderDetails;

    FinishOnClickListener2(Food_Order_Details orderDetails) {
        this.orderDetails = orderDetails;
    }

    @Override
    public void onClick(View view) {
        orderDetails.finish();
    }
}
