/*
 * Raises the quantity on FO_Product_Detail by one. The count shown in the text view, not the
 * stored field, is the base. The result is saved, marked as changed, and shown again, and the icon
 * is tinted with the secondary colour.
 */
package com.albeto.app.screens;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class QuantityIncreaseListener implements View.OnClickListener {
    final FO_Product_Detail detail;
    final TextView countView;
    final ImageView iconView;

    QuantityIncreaseListener(FO_Product_Detail detail, TextView countView, ImageView iconView) {
        this.detail = detail;
        this.countView = countView;
        this.iconView = iconView;
    }

    @Override
    public void onClick(View v) {
        // Example: a count of "3" becomes 4. Text that is not an integer makes valueOf throw, and
        // no upper limit is applied.
        detail.quantity = Integer.valueOf(countView.getText().toString()) + 1;
        detail.quantityChanged = true;
        // secondary is parsed as a colour string such as "#RRGGBB". parseColor throws on
        // anything else.
        iconView.setColorFilter(Color.parseColor(detail.secondary));

        countView.setText(String.valueOf(detail.quantity));
    }
}
