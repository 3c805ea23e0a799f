/*
 * Opens the product details screen for the clicked cart item, passing its product id and an
 * open_cart flag in the extras.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class CartProductClickListener implements View.OnClickListener {
    final CartProduct product;
    final EC_Cart.CartItemAdapter adapter;

    CartProductClickListener(EC_Cart.CartItemAdapter adapter, CartProduct product) {
        this.adapter = adapter;
        this.product = product;
    }

    @Override
    public void onClick(View v) {
        // The intent is built from the cart's context but started through the cart activity
        // itself.
        Intent productIntent = new Intent(this.adapter.cart.context, EC_Product_Details.class);
        Bundle args0 = new Bundle();
        args0.putString("product_id", this.product.getProductId());
        // The open_cart flag is always false from this listener.
        args0.putBoolean("open_cart", false);
        productIntent.putExtras(args0);
        this.adapter.cart.startActivity(productIntent);
    }
}
