package com.albeto.app.screens;

import android.view.View;

class CartTaskListener implements View.OnClickListener {
    final FO_Cart.CartItemAdapter cartSection;
    final CartItem query;

    CartTaskListener(FO_Cart.CartItemAdapter item, CartItem fnQuery) {
        cartSection = item;
        query = fnQuery;
    }

    /**
     * getCartId() is read on every click, so each new RemoveCartItemTask uses the item's current
     * cart id rather than the value it had at construction.

     */
    @Override
    public void onClick(View view) {
        cartSection.foCart.new RemoveCartItemTask(query.getCartId()).execute();

    }
}
