package com.albeto.app.screens;

import android.view.View;

/**
 * Applies a product choice on click, but only for options not already selected.
 */
class ProductDetailsOptionClickListener implements View.OnClickListener {
    final EC_Product_Details.ProductDetailsHolder detailsHolder;
    final EC_Product_Details.ProductDetailsHolder.ProductDetailsOption optionHolder;
    final EC_Product_Details.ProductDetailsChoice choiceHolder;


    ProductDetailsOptionClickListener(EC_Product_Details.ProductDetailsHolder detailsHolder, EC_Product_Details.ProductDetailsHolder.ProductDetailsOption optionHolder, EC_Product_Details.ProductDetailsChoice choiceHolder) {
        this.detailsHolder = detailsHolder;
        this.optionHolder = optionHolder;
        this.choiceHolder = choiceHolder;
    }

    @Override
    public void onClick(View view) {
        // A selected option ignores the click and leave the current choice as it was.
        if (!optionHolder.selected) {
            // The choice's product id is stored on the screen first, and the screen is then rebound.
            detailsHolder.outer.productId = choiceHolder.getProductId();
            detailsHolder.outer.bindScreen();
        }
    }
}
