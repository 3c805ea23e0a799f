/*
 * Closes the FO_Cart activity by calling finish() when the attached view is clicked.
 */
package com.albeto.app.screens;

import android.view.View;

class CartFinishListener implements View.OnClickListener {

    final FO_Cart cart;

    CartFinishListener(FO_Cart cart) {
        this.cart = cart;
    }

    @Override
    public void onClick(View view) {
        cart.finish();
    }
}
