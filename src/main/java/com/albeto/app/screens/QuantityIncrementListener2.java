/*
 * Plus button on FO_Product_wPage that raises the shown quantity by one, sets ordersLoaded and
 * tints colorImage with the page's borderColor.
 */
package com.albeto.app.screens;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class QuantityIncrementListener2 implements View.OnClickListener {
    final FO_Product_wPage page;
    final TextView quantityText;
    final ImageView colorImage;

    QuantityIncrementListener2(FO_Product_wPage page, TextView quantityText, ImageView colorImage) {
        this.page = page;
        this.quantityText = quantityText;
        this.colorImage = colorImage;
    }

    @Override
    public void onClick(View v) {
        // The new value comes from the text on screen, not from selectedIndex, so "2" becomes 3.
        // Text that is not an integer throws NumberFormatException.
        page.selectedIndex = Integer.valueOf(quantityText.getText().toString()) + 1;

        page.ordersLoaded = true;
        // borderColor must be a color string that Color.parseColor accepts, such as #RRGGBB.
        int color = Color.parseColor(page.borderColor);
        colorImage.setColorFilter(color);
        quantityText.setText(String.valueOf(page.selectedIndex));
    }
}
