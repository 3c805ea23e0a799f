/*
 * Finishes the EC_Cart_Checkout activity it was given whenever its view is clicked, and does
 * nothing else.
 */
package com.albeto.app.screens;

import android.view.View;

class CheckoutCloseListener2 implements View.OnClickListener {
    final EC_Cart_Checkout checkout;

    CheckoutCloseListener2(EC_Cart_Checkout checkout) {
        this.checkout = checkout;
    }

    @Override
    public void onClick(View v) {
        checkout.finish();
    }
}
