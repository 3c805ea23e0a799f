/*
 * Increments the quantity on the food product detail screen and shows the amount row.
 */
package com.albeto.app.screens;

import android.graphics.Color;
import android.view.View;

class QuantityIncrementListener implements View.OnClickListener {
    final FO_Product_Detail screen;

    QuantityIncrementListener(final FO_Product_Detail screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        // The count is read from the text, so the text must hold an integer. For example, "2"
        // becomes 3, which is shown and also kept as text.
        screen.quantity = Integer.valueOf(screen.txtQuantity.getText().toString()) + 1;
        screen.quantityChanged = true;
        screen.layoutAmount.setVisibility(View.VISIBLE);
        screen.btnMinus.setColorFilter(Color.parseColor(screen.secondary));
        screen.txtQuantity.setText(String.valueOf(screen.quantity));
        screen.quantityText = screen.txtQuantity.getText().toString();
    }
}
