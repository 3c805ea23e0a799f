/*
 * Dialog button handler that cancels its dialog for any button index and leaves the cart screen's
 * state untouched.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class CartCancelDialogListener implements DialogInterface.OnClickListener {
    final EC_Cart cart;

    CartCancelDialogListener(EC_Cart ecCart) {
        this.cart = ecCart;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
