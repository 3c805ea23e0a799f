/*
 * Dialog button handler that cancels the dialog it belongs to, whichever button index it is given.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class CartCancelListener implements DialogInterface.OnClickListener {
    final EC_Cart cart;

    CartCancelListener(EC_Cart cart) {
        this.cart = cart;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
