/*
 * Plus-button handler for a product quantity. It reads the number shown, adds one and stores it as
 * the product's selectedIndex. It also sets dataLoaded, tints the minus icon with the product
 * colour and shows the new count.
 */
package com.albeto.app.screens;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class QuantityIncrementListener3
    implements View.OnClickListener {
    final FO_Product product;
    final ImageView minusIcon;
    final TextView quantityTxt;

    QuantityIncrementListener3(FO_Product product, TextView quantityTxt, ImageView minusIcon) {
        this.product = product;
        this.quantityTxt = quantityTxt;
        this.minusIcon = minusIcon;
    }

    public void onClick(View v) {
        // The label must hold a whole number: "2" becomes 3, while non-numeric text throws
        // NumberFormatException.
        int currentQty = Integer.valueOf(quantityTxt.getText()
                                                        .toString())
            .intValue();
        product.selectedIndex = currentQty + 1;
        product.dataLoaded = true;
        minusIcon.setColorFilter(Color.parseColor(product.colorCode));
        quantityTxt.setText(String.valueOf(product.selectedIndex));
    }
}
