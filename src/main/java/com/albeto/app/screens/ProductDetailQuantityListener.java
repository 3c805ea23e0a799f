package com.albeto.app.screens;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * FO_Product_Detail quantity decrement.
 * Decrements quantity. When quantity reaches 1, sets quantityChanged=false and tints the icon grey_breeze.
 */
final class ProductDetailQuantityListener implements View.OnClickListener {
    final FO_Product_Detail detail;
    final TextView quantityText;
    final ImageView icon;

    ProductDetailQuantityListener(FO_Product_Detail detail, TextView quantityText, ImageView icon) {
        this.detail = detail;
        this.quantityText = quantityText;
        this.icon = icon;
    }

    @Override
    public void onClick(View v) {
        if (detail.quantityChanged) {
            // The new value comes from the displayed text, not detail.quantity; non-numeric text
            // throws NumberFormatException. Example: "3" gives 2.
            detail.quantity = Integer.valueOf(quantityText.getText().toString()) - 1;
            int q = detail.quantity;
            // Reaching 1 clears quantityChanged and greys the icon, so later taps do nothing until
            // quantityChanged is set again.
            if (q == 1) {
                detail.quantityChanged = false;
                quantityText.setText(String.valueOf(q));
                icon.setColorFilter(detail.context.getResources().getColor(R.color.grey_breeze));
            } else {
                quantityText.setText(String.valueOf(q));
            }
        }
    }
}
