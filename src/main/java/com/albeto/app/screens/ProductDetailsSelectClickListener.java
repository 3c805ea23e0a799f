package com.albeto.app.screens;

import android.view.View;

class ProductDetailsSelectClickListener implements View.OnClickListener {
    final EC_Product_Details.ProductImageHolder owner;
    /**
     * Captured when the listener is built. If the images are reordered, the listener must be
     * recreated or clicks select the old index.
     */
    final int index;

    ProductDetailsSelectClickListener(EC_Product_Details.ProductImageHolder owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    /**
     * Selects the image at this listener's index on the product details page.
     *
     * @param v the View that was clicked.
     */
    @Override
    public void onClick(View v) {
        owner.outer.showImageDialog(index);
    }
}
