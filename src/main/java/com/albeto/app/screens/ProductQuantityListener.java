/*
 * Handles the minus button for a product quantity, and acts only while product.dataLoaded is true.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Decrement control. It steps the number shown in quantityView down by one.
 */
class ProductQuantityListener implements View.OnClickListener {

    final FO_Product product;
    final TextView quantityView;
    final ImageView iconView;

    ProductQuantityListener(FO_Product product,
                            TextView quantityView,
                            ImageView iconView) {
        this.product = product;
        this.quantityView = quantityView;
        this.iconView = iconView;
    }

    @Override
    public void onClick(View v) {
        if (product.dataLoaded) {
            // The shown text must parse as an integer, or valueOf throws; the new value is also
            // stored in product.selectedIndex, so "3" gives 2.
            product.selectedIndex = Integer.valueOf(quantityView.getText().toString()) - 1;

            // Reaching 1 clears dataLoaded and greys the icon, so further taps do nothing until
            // something sets the flag again.
            if (product.selectedIndex == 1) {
                product.dataLoaded = false;
                quantityView.setText(String.valueOf(product.selectedIndex));
                iconView.setColorFilter(
                        product.context.getResources().getColor(R.color.grey_breeze));
            } else {
                quantityView.setText(String.valueOf(product.selectedIndex));
            }
        }
    }
}
