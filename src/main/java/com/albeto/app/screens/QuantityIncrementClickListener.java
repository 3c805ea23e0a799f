/*
 * Plus button on the product page that adds one to the shown quantity, stores the new value on the
 * page, sets ordersLoaded and tints the icon with the border colour.
 */
package com.albeto.app.screens;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class QuantityIncrementClickListener implements View.OnClickListener {
    final FO_Product_wPage page;
    final TextView quantityView;
    final ImageView icon;

    QuantityIncrementClickListener(FO_Product_wPage page, TextView tvQtd, ImageView increaseQuantity) {
        this.page = page;
        this.quantityView = tvQtd;
        this.icon = increaseQuantity;
    }

    @Override
    public void onClick(View v) {
        // The count is parsed from the text view, so "2" becomes 3. Text that is not an integer
        // throws NumberFormatException, and there is no upper limit.
        this.page.selectedIndex = Integer.valueOf(this.quantityView.getText().toString()).intValue() + 1;
        this.page.ordersLoaded = true;
        // borderColor must be a colour string that Color.parseColor accepts, or this line throws
        // IllegalArgumentException.
        this.icon.setColorFilter(Color.parseColor(this.page.borderColor));
        this.quantityView.setText(String.valueOf(this.page.selectedIndex));
    }
}
