/*
 * Handles the cart button on the product page: it opens the cart only when checkout is enabled.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

class CartClickListener implements View.OnClickListener {
    final FO_Product_wPage page;

    CartClickListener(FO_Product_wPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        if (page.checkoutEnabled) {
            Intent intent2cart = new Intent(page.context, FO_Cart.class);
            // The "frompage" extra tells FO_Cart that it was opened from the seller details page.
            intent2cart.putExtra("frompage", "seller_details");
            page.startActivity(intent2cart);
        } else {
            // When checkout is off, the user stays on the page and sees a long warning toast.
            Toast.makeText(page.getApplicationContext(),
                    page.resources.getString(R.string.add_cart_warn), Toast.LENGTH_LONG).show();
        }
    }
}
