package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

/**
 * Starts EC_Home with no intent flags, on top of the cart.
 */
class CartHomeClickListener implements View.OnClickListener {
    final EC_Cart cart;


    CartHomeClickListener(EC_Cart paramEC_Cart) {
        super();

        this.cart = paramEC_Cart;
    }


    @Override
    public void onClick(View v) {
        Intent i = new Intent(this.cart.context, EC_Home.class);
        this.cart.startActivity(i);
    }
}
