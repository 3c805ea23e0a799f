/*
 * Closes the dialog passed in at construction when a view on the cart screen is clicked, and does
 * nothing else.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

class CartDismissListener implements android.view.View.OnClickListener {

    final Dialog dialog;
    final EC_Cart cart;

    CartDismissListener(EC_Cart ecCart, Dialog dialog) {
        cart = ecCart;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
