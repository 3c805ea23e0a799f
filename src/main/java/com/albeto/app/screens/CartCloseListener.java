/*
 * Closes the cart screen on click by finishing the EC_Cart activity.
 */
package com.albeto.app.screens;

import android.view.View;

class CartCloseListener implements View.OnClickListener {

    final EC_Cart cart;

    CartCloseListener(EC_Cart cart) {
        this.cart = cart;
    }

    @Override
    public void onClick(View v) {
        cart.finish();
    }
}
