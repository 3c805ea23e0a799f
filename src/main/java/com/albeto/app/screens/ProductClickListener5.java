/*
 * Opens EC_Product_Details for the product bound to this listener when its row is selected. The
 * product captured at bind time decides what opens, and the selected position plays no part.
 * open_cart is passed as false in the extras.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.os.Bundle;

class ProductClickListener5 implements SelectionListener {
    final EC_Product_ByTypeV2.ProductAdapter adapter;
    final ProductModel product;
    ProductClickListener5(EC_Product_ByTypeV2.ProductAdapter adapter, ProductModel product){
        this.adapter = adapter;
        this.product = product;
    }
    @Override
    public void onSelected(int position) {
        Intent openProductDetails = new Intent(adapter.screen.context, EC_Product_Details.class);
        Bundle mBundle = new Bundle();
        // The product_id extra carries getProductId(), so EC_Product_Details receives that
        // value as its id.
        mBundle.putString("product_id", product.getProductId());
        mBundle.putBoolean("open_cart", false);
        openProductDetails.putExtras(mBundle);
        adapter.screen.startActivity(openProductDetails);
    }
}
