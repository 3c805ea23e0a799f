/*
 * Opens the EC_Home screen on tap, building the intent from the cart screen's stored context and
 * launching it through the cart activity.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class CartHomeClickListener implements View.OnClickListener {
    final EC_Cart cart;


    CartHomeClickListener(EC_Cart cart) {
        super();

        this.cart = cart;
    }


    @Override
    public void onClick(View v) {
        Intent i = new Intent(this.cart.context, EC_Home.class);
        this.cart.startActivity(i);
    }
}
