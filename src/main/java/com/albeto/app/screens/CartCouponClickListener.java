/*
 * Opens the cart coupon screen from EC_Cart.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class CartCouponClickListener implements View.OnClickListener {
    private final EC_Cart cart;

    CartCouponClickListener(EC_Cart cart) {
        this.cart = cart;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(cart.context, EC_Cart_Coupon.class);
        // Forwards the cart's current voucherReceivedId, read at tap time, to the coupon screen.
        intent.putExtra("voucher_received_id", cart.voucherReceivedId);
        cart.startActivity(intent);
    }
}
