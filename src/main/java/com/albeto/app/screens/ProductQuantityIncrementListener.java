/*
 * Adds one to the quantity shown in a text view, stores the result as the product's selectedIndex,
 * marks the data as loaded and tints the icon with the product's colour.
 */
package com.albeto.app.screens;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ProductQuantityIncrementListener implements android.view.View.OnClickListener {

    final ImageView icon;
    final FO_Product product;
    final TextView quantityView;

    ProductQuantityIncrementListener(FO_Product foProduct, TextView quantityView, ImageView icon) {
        product = foProduct;
        this.quantityView = quantityView;
        this.icon = icon;
    }

    @Override
    public void onClick(View view) {
        // The shown text must parse as an integer, or valueOf throws NumberFormatException; "3"
        // becomes 4, and no upper bound is applied.
        product.selectedIndex = 1 + Integer.valueOf(quantityView.getText().toString()).intValue();
        product.dataLoaded = true;
        icon.setColorFilter(Color.parseColor(product.colorCode));
        quantityView.setText(String.valueOf(product.selectedIndex));
    }
}
