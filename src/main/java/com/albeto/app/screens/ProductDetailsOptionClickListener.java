package com.albeto.app.screens;

import android.view.View;

/**
 * Applies a product choice on click, but only for enabled options.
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
        // Disabled options ignore the click and leave the current choice as it was.
        if (!optionHolder.disabled) {
            // The value is stored on the outer holder first and then applied.
            detailsHolder.outer.selectedChoiceValue = choiceHolder.getValue();
            detailsHolder.outer.applySelectedChoice();
        }
    }
}
