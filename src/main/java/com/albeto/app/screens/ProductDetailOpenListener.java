/*
 * Opens EC_Product_Details for the wishlist product this listener was built with. The position
 * passed to onSelected is not used; the product comes from the item captured at construction, so
 * each row needs its own listener.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.os.Bundle;

class ProductDetailOpenListener implements SelectionListener {

    final EC_Wishlist.WishlistAdapter adapter;
    final ProductModel item;

    ProductDetailOpenListener(EC_Wishlist.WishlistAdapter adapter, ProductModel item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onSelected(int position) {
        Intent intent = new Intent(adapter.outer.context, EC_Product_Details.class);
        Bundle bundle = new Bundle();
        // The details screen receives getProductId() under the "product_id" key, with open_cart
        // passed as false.
        bundle.putString("product_id", item.getProductId());
        bundle.putBoolean("open_cart", false);
        intent.putExtras(bundle);
        adapter.outer.startActivity(intent);
    }
}
