package com.albeto.app.screens;

import android.content.DialogInterface;

class CartAddListener implements DialogInterface.OnClickListener{
    final EC_Cart cart;
    final CartProduct product;

    CartAddListener(EC_Cart cart,CartProduct product){
        this.cart = cart;
        this.product = product;
    }

    @Override
    public void onClick(DialogInterface dialog,
                        int which) {

        // The task runs asynchronously, so the dialog closes without waiting for it. The product's
        // cart item id is the task argument.
        cart.new ClearCartTask(product.getCartItemId()).execute(new String[0]);

        dialog.cancel();
    }
}
