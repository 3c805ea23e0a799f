/*
 * Decrements the quantity shown in countView while the page's ordersLoaded flag is set. The new
 * value is kept in selectedIndex and shown in countView. For example, "3" becomes 2, and "2"
 * becomes 1, which clears the flag and greys the icon, so later taps do nothing.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ProductQuantityClickListener implements View.OnClickListener {
    final FO_Product_wPage page;
    final TextView countView;
    final ImageView iconView;

    ProductQuantityClickListener(FO_Product_wPage page, TextView countView, ImageView iconView) {
        this.page = page;
        this.countView = countView;
        this.iconView = iconView;
    }

    @Override
    public void onClick(View v) {
        if (page.ordersLoaded) {
            // The count is parsed from the label text. Text that is not an integer throws
            // NumberFormatException.
            page.selectedIndex = Integer.valueOf(countView.getText().toString()) - 1;
            if (page.selectedIndex == 1) {
                // Lowest quantity reached: disable further decrements and grey out the icon
                page.ordersLoaded = false;
                countView.setText(String.valueOf(page.selectedIndex));
                iconView.setColorFilter(page.context.getResources().getColor(R.color.grey_breeze));
            } else {
                countView.setText(String.valueOf(page.selectedIndex));
            }
        }
    }
}
