/*
 * Click handler that closes the EC_WebView_Checkout screen by calling finish() on it, with nothing
 * else done first.
 */
package com.albeto.app.screens;

import android.view.View;

class CheckoutCloseListener implements View.OnClickListener {
    final EC_WebView_Checkout checkout;

    CheckoutCloseListener(EC_WebView_Checkout checkout) {
        this.checkout = checkout;
    }

    @Override
    public void onClick(View v) {
        this.checkout.finish();
    }
}
