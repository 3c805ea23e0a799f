/*
 * Opens the cart from the product details only when cartLayoutEnabled is set; otherwise it shows
 * the add-to-cart warning as a long toast and stays on the page.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

class ProductDetailCartListener implements View.OnClickListener {

    final FO_Product_Detail detail;

    ProductDetailCartListener(FO_Product_Detail detail) {
        this.detail = detail;
    }

    @Override
    public void onClick(View v) {
        if (detail.cartLayoutEnabled) {
            // The detail screen stays open beneath the cart.
            Intent intent = new Intent(detail.context, FO_Cart.class);
            detail.startActivity(intent);
        } else {
            Toast.makeText(
                    detail.getApplicationContext(),
                    detail.resources.getString(R.string.add_cart_warn),
                    Toast.LENGTH_LONG
            ).show();
        }
    }
}
