/*
 * Click listener that holds the cart screen; its onClick body is empty, so a tap on the view has
 * no effect.
 */
package com.albeto.app.screens;

import android.view.View;

class ItemImageClickListener implements View.OnClickListener {
    final EC_Cart cart;
    ItemImageClickListener(EC_Cart cart){
        this.cart = cart;
    }
    @Override
    public void onClick(View v) {

    }
}
