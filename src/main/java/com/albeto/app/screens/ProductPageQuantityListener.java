/*
 * Lowers the quantity shown on a product page by one per tap. It keeps page.selectedIndex equal to
 * the displayed value and locks the button at 1.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * FO_Product_wPage quantity decrement.
 * Decrements quantity. When quantity reaches 1, sets ordersLoaded=false and tints the icon grey_breeze.
 */
final class ProductPageQuantityListener implements View.OnClickListener {
    final FO_Product_wPage page;
    final TextView quantityText;
    final ImageView icon;

    ProductPageQuantityListener(FO_Product_wPage page, TextView quantityText, ImageView icon) {
        this.page = page;
        this.quantityText = quantityText;
        this.icon = icon;
    }

    @Override
    public void onClick(View v) {
        if (page.ordersLoaded) {
            // The new value is read from the text view, so non-numeric text throws
            // NumberFormatException; "4" gives 3.
            page.selectedIndex = Integer.valueOf(quantityText.getText().toString()) - 1;
            int q = page.selectedIndex;
            // Reaching 1 clears ordersLoaded and greys the icon, so later taps are ignored until
            // ordersLoaded is set again.
            if (q == 1) {
                page.ordersLoaded = false;
                quantityText.setText(String.valueOf(q));
                icon.setColorFilter(page.context.getResources().getColor(R.color.grey_breeze));
            } else {
                quantityText.setText(String.valueOf(q));
            }
        }
    }
}
