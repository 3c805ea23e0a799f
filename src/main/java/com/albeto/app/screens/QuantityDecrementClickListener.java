/*
 * Lowers the quantity shown in quantityText by one and stores the new value in
 * product.selectedIndex, but only while product.dataLoaded is true.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class QuantityDecrementClickListener implements View.OnClickListener {

    final FO_Product product;

    final TextView quantityText;

    final ImageView minusIcon;

    QuantityDecrementClickListener(FO_Product product, TextView quantityText, ImageView minusIcon) {
        this.product = product;
        this.quantityText = quantityText;
        this.minusIcon = minusIcon;
    }

    @Override
    public void onClick(View view) {
        if (product.dataLoaded) {
            // The text must parse as an integer, or Integer.valueOf throws NumberFormatException.
            // For example, "3" becomes 2 and is shown. "2" becomes 1, which also clears dataLoaded
            // and greys the minus icon, so further taps do nothing until dataLoaded is set again.
            product.selectedIndex = Integer.valueOf(quantityText.getText().toString()).intValue() - 1;
            if (product.selectedIndex == 1) {
                product.dataLoaded = false;
                quantityText.setText(String.valueOf(product.selectedIndex));
                this.minusIcon.setColorFilter(product.context.getResources().getColor(R.color.grey_breeze));
                return;
            }
            quantityText.setText(String.valueOf(product.selectedIndex));
        }
    }
}
