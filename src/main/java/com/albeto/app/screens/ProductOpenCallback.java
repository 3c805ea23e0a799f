/*
 * When a selection is reported, opens EC_Product_Details from the ProductListAdapter's fragment
 * for the product captured at construction.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.os.Bundle;

class ProductOpenCallback implements SelectionListener {
    final VendorProductFragment.ProductListAdapter adapter;
    final ProductModel product;
    ProductOpenCallback(VendorProductFragment.ProductListAdapter listAdapter, ProductModel productModel) {
        adapter = listAdapter;
        product = productModel;
    }

    @Override
    public void onSelected(int position) {
        Intent intent = new Intent(adapter.fragment.getActivity(), EC_Product_Details.class);
        Bundle bundle = new Bundle();
        // getProductId supplies the product id.
        bundle.putString("product_id", product.getProductId());
        bundle.putBoolean("open_cart", false);
        intent.putExtras(bundle);
        adapter.fragment.startActivity(intent);
    }
}
