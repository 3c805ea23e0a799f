package com.albeto.app.screens;

import android.content.Intent;
import android.os.Bundle;

/**
 * Opens product details for a tapped search result. The product_id extra is filled from
 * getProductId(), and the cart is not opened.
 */
class ProductSearchClickListener implements SelectionListener {

    final EC_Product_BySearch.ProductAdapter owner;
    final ProductModel product;

    ProductSearchClickListener(EC_Product_BySearch.ProductAdapter owner, ProductModel product) {
        this.owner = owner;
        this.product = product;
    }

    @Override
    public void onSelected(int e) {
        Intent intent = new Intent(owner.screen.context, EC_Product_Details.class);
        Bundle b = new Bundle();
        b.putString("product_id", product.getProductId());
        b.putBoolean("open_cart", false);
        intent.putExtras(b);
        owner.screen.startActivity(intent);
    }

}
