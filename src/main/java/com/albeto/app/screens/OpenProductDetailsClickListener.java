/*
 * Opens the product details screen for a cart item when tapped, with the open_cart flag set to
 * false.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class OpenProductDetailsClickListener implements View.OnClickListener {
    final EC_Cart.CartItemAdapter owner;
    final CartProduct product;

    OpenProductDetailsClickListener(EC_Cart.CartItemAdapter owner, CartProduct product) {
        this.owner = owner;
        this.product = product;
    }

    @Override
    public void onClick(View view) {
        Intent shopDetail = new Intent(owner.cart.context, EC_Product_Details.class);
        Bundle bundle = new Bundle();
        // The value sent as product_id comes from the cart product's getTitle().
        bundle.putString("product_id", product.getTitle());
        bundle.putBoolean("open_cart", false);
        shopDetail.putExtras(bundle);
        owner.cart.startActivity(shopDetail);
    }
}
