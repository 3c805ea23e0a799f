/*
 * Opens the wishlist screen from the product list on click, leaving the list activity open
 * underneath.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class ProductListWishlistListener implements View.OnClickListener {

    final EC_Product_List list;

    ProductListWishlistListener(EC_Product_List list) {
        this.list = list;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(list.activityContext, EC_Wishlist.class);
        list.startActivity(intent);
    }
}
