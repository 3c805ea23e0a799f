package com.albeto.app.screens;

import android.view.View;

class CartItemClickListener implements View.OnClickListener {

    final EC_Cart.CartItemAdapter adapter;

    final CartProduct product;

    CartItemClickListener(EC_Cart.CartItemAdapter cartItemAdapter, CartProduct cartProduct) {
        this.adapter = cartItemAdapter;
        this.product = cartProduct;
    }

    /**
     * Taps on products excluded from calculation do nothing; others go to the cart's edit dialog,
     * along with their options.
     */
    @Override
    public void onClick(View view) {
        if (!this.product.isExcludeFromCalculate()) {
            this.adapter.cart.showEditDialog(product, product.getOptions());
        }
    }
}
