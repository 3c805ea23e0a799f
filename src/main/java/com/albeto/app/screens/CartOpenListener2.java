/*
 * Click handler on a product screen that either opens the cart or shows a warning, depending on
 * the product's isFirstLoad flag.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

class CartOpenListener2 implements View.OnClickListener {
    final FO_Product product;

    CartOpenListener2(FO_Product product) {
        this.product = product;
    }

    @Override
    public void onClick(View v) {
        // Only a true isFirstLoad opens FO_Cart, with frompage set to seller_details; otherwise a
        // long add_cart_warn toast shows.
        if(product.isFirstLoad) {
            Intent intent = new Intent(product.context, FO_Cart.class);
            intent.putExtra("frompage", "seller_details");
            product.startActivity(intent);
        } else {
            Toast.makeText(product.getApplicationContext(), product.resources.getString(R.string.add_cart_warn), Toast.LENGTH_LONG).show();
        }
    }
}
