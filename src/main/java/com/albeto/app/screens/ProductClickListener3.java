/*
 * Handles a tap on a similar-product entry by starting a new product details screen for that
 * product from the owning details activity.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.os.Bundle;

class ProductClickListener3 implements SelectionListener {
    final EC_Product_Details.SimilarProductAdapter parent;
    final ProductItem product;

    ProductClickListener3(EC_Product_Details.SimilarProductAdapter parent, ProductItem product) {
        this.parent = parent;
        this.product = product;
    }

    /**
     * Opens a new EC_Product_Details for the selected product. The value stored under "product_id"
     * comes from getProductId.
     */
    @Override
    public void onSelected(int position) {
        // The position argument is not used; the product captured at construction decides which
        // screen opens.
        Intent intent = new Intent(parent.details.activityContext, EC_Product_Details.class);
        Bundle bundle = new Bundle();
        bundle.putString("product_id", product.getProductId());
        intent.putExtras(bundle);
        parent.details.startActivity(intent);
        System.out.println(" fkjsldfjksdf "+product.getProductName()+" "+product.getProductId());
    }
}
