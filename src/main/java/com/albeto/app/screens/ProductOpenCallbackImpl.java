package com.albeto.app.screens;

import android.content.Intent;
import android.os.Bundle;

class ProductOpenCallbackImpl implements SelectionListener {
    final ProductModel product;
    final EC_Cart.ProductGridAdapter adapter;

    ProductOpenCallbackImpl(EC_Cart.ProductGridAdapter adapter, ProductModel product) {
        this.adapter = adapter;
        this.product = product;
    }

    // This code handles when the user clicks the specific item in the grid
    @Override
    public void onSelected(int pos) {


        Intent intent = new Intent(adapter.cart.context, EC_Product_Details.class);
        Bundle bundle = new Bundle();
        // The "product_id" extra carries getProductId(), and EC_Product_Details reads it under
        // that key.
        bundle.putString("product_id", product.getProductId());
        intent.putExtras(bundle);
        adapter.cart.startActivity(intent);
        System.out.println(" fkjsldfjksdf " + product.getBrand() + " " + product.getProductId());

    }
}
