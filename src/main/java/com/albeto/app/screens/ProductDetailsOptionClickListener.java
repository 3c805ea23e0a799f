package com.albeto.app.screens;

import android.view.View;

/**
 * Applies a product choice on click, but only for options not already selected.
 */
class ProductDetailsOptionClickListener implements View.OnClickListener {
    final EC_Product_Details.ProductDetailsHolder adapter;
    final EC_Product_Details.ProductDetailsHolder.ProductDetailsOption optionHolder;
    final EC_Product_Details.ProductDetailsChoice choice;


    ProductDetailsOptionClickListener(EC_Product_Details.ProductDetailsHolder adapter, EC_Product_Details.ProductDetailsHolder.ProductDetailsOption optionHolder, EC_Product_Details.ProductDetailsChoice choice) {
        this.adapter = adapter;
        this.optionHolder = optionHolder;
        this.choice = choice;
    }

    @Override
    public void onClick(View view) {
        // A selected option ignores the click and leave the current choice as it was.
        if (!optionHolder.selected) {
            // The choice's product id is stored on the screen first, and the screen is then rebound.
            adapter.outer.productId = choice.getProductId();
            adapter.outer.bindScreen();
        }
    }
}
