/*
 * Opens the cart screen from the product list when tapped, building the intent from the list's
 * activityContext; the product list stays on the back stack.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class ProductListCartListener implements android.view.View.OnClickListener {

    final EC_Product_List list;

    ProductListCartListener(EC_Product_List ecProductList) {
        list = ecProductList;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(list.activityContext, EC_Cart.class);
        list.startActivity(intent);
    }
}
