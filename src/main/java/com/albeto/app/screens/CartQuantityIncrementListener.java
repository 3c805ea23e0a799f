/*
 * Plus button for a cart item that adds one to the shown count and marks the cart as pending.
 */
package com.albeto.app.screens;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class CartQuantityIncrementListener implements View.OnClickListener {
    final TextView quantityView;
    final ImageView quantityIcon;
    final FO_Cart cart;

    CartQuantityIncrementListener(FO_Cart cart, TextView quantityView, ImageView quantityIcon) {
        this.cart = cart;
        this.quantityView = quantityView;
        this.quantityIcon = quantityIcon;
    }

    @Override
    public void onClick(View v) {
        // The count comes from the text on screen, so a label of 3 gives 4; non-integer text
        // throws NumberFormatException.
        int currentTotal = Integer.valueOf(quantityView.getText().toString())+1;
        cart.itemCount = currentTotal;
        cart.pending = true;
        quantityIcon.setColorFilter(Color.parseColor(cart.secondaryColor));
        quantityView.setText(String.valueOf(cart.itemCount));
    }
}
