/*
 * Opens the cart when the page has delivery enabled, and otherwise shows the add-to-cart warning
 * in a long toast.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

class CartOrWarnClickListener implements View.OnClickListener {
    final FO_Product_wPage page;

    CartOrWarnClickListener(FO_Product_wPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View view) {
        if (page.deliveryEnabled) {
            Intent myIntent = new Intent(page.context, FO_Cart.class);
            // Tags the intent with frompage set to seller_details; no other extras are sent.
            myIntent.putExtra("frompage","seller_details");
            page.startActivity(myIntent);
        } else {
            Toast.makeText(page.getApplicationContext(), page.resources.getString(R.string.add_cart_warn), Toast.LENGTH_LONG).show();
        }
    }
}
