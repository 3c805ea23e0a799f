/*
 * Dialog button listener for the cart screen that cancels the dialog it belongs to when its button
 * is clicked.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class CartCancelListener2 implements DialogInterface.OnClickListener {
    final FO_Cart cart;

    CartCancelListener2(FO_Cart fO_Cart) {
        this.cart = fO_Cart;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
