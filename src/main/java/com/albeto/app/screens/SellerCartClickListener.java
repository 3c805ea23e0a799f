/*
 * Opens the food cart from a seller's product page and passes "frompage" set to "seller_details"
 * to mark which screen opened the cart.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class SellerCartClickListener implements View.OnClickListener {
    final FO_Product_wPage page;

    SellerCartClickListener(FO_Product_wPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(page.context, FO_Cart.class);
        intent.putExtra("frompage", "seller_details");
        page.startActivity(intent);
    }
}
