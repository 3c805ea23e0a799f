/*
 * Opens EC_Cart from the product-by-type listing on each click, with no login check and no extras.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class ProductTypeCartClickListener implements View.OnClickListener {
    final EC_Product_ByTypeV2 productTypeActivity;
    ProductTypeCartClickListener(EC_Product_ByTypeV2 productActivity){
        productTypeActivity=productActivity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(productTypeActivity.context, EC_Cart.class);
        productTypeActivity.startActivity(intent);
    }
}
