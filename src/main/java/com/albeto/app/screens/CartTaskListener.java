package com.albeto.app.screens;

import android.view.View;

class CartTaskListener implements View.OnClickListener {
    final FO_Cart.CartItemAdapter adapter;
    final CartItem item;

    CartTaskListener(FO_Cart.CartItemAdapter adapter, CartItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    /**
     * getCartId() is read on every click, so each new RemoveCartItemTask uses the item's current
     * cart id rather than the value it had at construction.

     */
    @Override
    public void onClick(View view) {
        adapter.foCart.new RemoveCartItemTask(item.getCartId()).execute();

    }
}
