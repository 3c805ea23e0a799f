package com.albeto.app.screens;

import android.content.Intent;
import android.os.Bundle;

class ProductListClickListener implements SelectionListener {

    final EC_Product_List.ProductAdapter owner;
    final ProductModel product;

    ProductListClickListener(EC_Product_List.ProductAdapter owner, ProductModel product) {
        this.owner = owner;
        this.product = product;
    }

    /**
     * Opens product details from the product list using the screen's activityContext. The
     * product_id extra comes from getProductId(), and open_cart is false.
     */
    @Override
    public void onSelected(int p) {
        Intent intent = new Intent(owner.screen.activityContext, EC_Product_Details.class);
        Bundle b = new Bundle();
        b.putString("product_id", product.getProductId());
        b.putBoolean("open_cart", false);
        intent.putExtras(b);
        owner.screen.startActivity(intent);
    }

}
