package com.albeto.app.screens;

import android.content.DialogInterface;

class CartConfirmListener implements DialogInterface.OnClickListener {

    final EC_Cart cart;
    final CartProduct item;

    CartConfirmListener(EC_Cart cart, CartProduct item) {
        this.cart = cart;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The task receives the item's cart item id. The dialog closes without waiting for
        // the task.
        cart.new ClearCartTask(item.getCartItemId()).execute();
        dialog.cancel();
    }
}
