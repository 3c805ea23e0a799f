/*
 * Ties a click handler to a checkout screen; the handler runs no statements, so a click has no
 * effect.
 */
package com.albeto.app.screens;

import android.view.View;

class CheckoutClickListener implements android.view.View.OnClickListener {

    final EC_Cart_Checkout checkout;

    CheckoutClickListener(EC_Cart_Checkout ecCartCheckout) {
        checkout = ecCartCheckout;
    }

    @Override
    public void onClick(View view) {
    }
}
