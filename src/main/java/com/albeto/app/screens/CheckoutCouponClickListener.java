/*
 * Opens the coupon screen from checkout.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class CheckoutCouponClickListener implements View.OnClickListener {
    final EC_Cart_Checkout screen;

    CheckoutCouponClickListener(EC_Cart_Checkout screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.screen.appContext, EC_Cart_Coupon.class);
        // The checkout activity is not finished, so pressing back returns to it.
        this.screen.startActivity(intent);
    }
}
