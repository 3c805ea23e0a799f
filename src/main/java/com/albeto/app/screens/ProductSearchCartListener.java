/*
 * Opens the cart screen from the product search results when tapped; the intent uses the search
 * screen's context and is started from that screen.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class ProductSearchCartListener implements android.view.View.OnClickListener {

    final EC_Product_BySearch search;

    ProductSearchCartListener(EC_Product_BySearch ecProductBySearch) {
        search = ecProductBySearch;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(search.context, EC_Cart.class);
        search.startActivity(intent);
    }
}
