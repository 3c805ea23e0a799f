/*
 * Reads the quantity typed into a dialog's text field and, when it is positive, asks EC_Cart to
 * validate and apply it to the given product.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

class CartQuantityListener2 implements View.OnClickListener {
    final CartProduct product;
    final EC_Cart cart;
    final EditText quantityText;
    final Dialog dialog;

    CartQuantityListener2(EC_Cart ecCart, EditText editText, CartProduct product, Dialog dialog) {
        this.cart =ecCart;
        this.quantityText =editText;
        this.product =product;
        this.dialog =dialog;
    }

    @Override
    public void onClick(View view) {

        int qty;
        String qt = this.quantityText.getText().toString();
        // Empty text is treated as 0 instead of being parsed.
        if(qt.length()>0){
            qty = Integer.parseInt(qt);
        } else {
            qty = 0;
        }

        // Zero or negative quantities are ignored; for example "" or "0" leave the cart and dialog
        // untouched, while "3" passes 3 along with the dialog.
        if(qty > 0) {
            this.cart.validateAndUpdateItem(this.product, this.dialog, qty);
        }
    }
}
