/*
 * Back button on checkout that opens the cart screen.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class CheckoutBackClickListener implements View.OnClickListener {
    final EC_Cart_Checkout checkout;

    CheckoutBackClickListener(EC_Cart_Checkout eC_Cart_Checkout) {
        this.checkout = eC_Cart_Checkout;
    }

    @Override
    public void onClick(View view) {
        // No intent flags are set and checkout is not finished here, so it stays beneath the cart.
        Intent intent = new Intent(this.checkout.appContext, EC_Cart.class);
        this.checkout.startActivity(intent);
    }
}
