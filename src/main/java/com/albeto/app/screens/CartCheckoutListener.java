package com.albeto.app.screens;

import android.view.View;

class CartCheckoutListener implements View.OnClickListener {

    final EC_Cart.CartItemAdapter adapter;
    final CartProduct cartItem;

    CartCheckoutListener(EC_Cart.CartItemAdapter adapter, CartProduct cartItem) {
        this.adapter = adapter;
        this.cartItem = cartItem;
    }

    @Override
    public void onClick(View view) {
        // Starts the outer screen's cart task for this item, passing only its cart item id.
        adapter.cart.new ClearCartTask(cartItem.getCartItemId()).execute(new String[]{});
    }
}
