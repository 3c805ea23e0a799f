/*
 * Selection handler for a vendor's product row that opens the product details screen for the
 * captured product. The position passed in is ignored.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.os.Bundle;

class ProductItemClickListener implements SelectionListener {
    final EC_ProductList_Vendor.ProductAdapter adapter;
    final ProductModel product;

    ProductItemClickListener(EC_ProductList_Vendor.ProductAdapter productAdapter, ProductModel model) {
        this.adapter = productAdapter;
        this.product = model;
    }

    @Override
    public void onSelected(int position) {
        // The adapter's outer activity supplies both the context and startActivity.
        Intent intent = new Intent(adapter.outer.context, EC_Product_Details.class);
        Bundle bundle = new Bundle();
        // The product_id extra is filled from getProductId().
        bundle.putString("product_id", product.getProductId());
        // open_cart is always sent as false from this list.
        bundle.putBoolean("open_cart", false);
        intent.putExtras(bundle);
        adapter.outer.startActivity(intent);
    }
}
