/*
 * Click handler that closes the FO_Product screen it was given by calling finish() on it.
 */
package com.albeto.app.screens;

import android.view.View;

class ProductFinishListener implements View.OnClickListener{
    final FO_Product product;
    ProductFinishListener(FO_Product product){
        this.product = product;
    }

    @Override
    public void onClick(View v) {
        product.finish();
    }
}
