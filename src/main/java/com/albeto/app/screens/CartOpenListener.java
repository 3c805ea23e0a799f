/*
 * Click handler on the food-order product screen. It shows the empty-cart dialog when the cart is
 * empty, and otherwise opens the cart screen tagged as coming from seller details.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class CartOpenListener implements View.OnClickListener {
    final FO_Product screen;

    CartOpenListener(final FO_Product screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        if (screen.cartEmpty) {
            screen.showClosedDialog(screen.resources.getString(R.string.empty_cart), "cart");
        } else {
            final Intent go = new Intent(screen.context, FO_Cart.class);
            go.putExtra("frompage", "seller_details");
            screen.startActivity(go);
        }
    }
}
