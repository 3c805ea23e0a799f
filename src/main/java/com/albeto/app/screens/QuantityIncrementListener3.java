package com.albeto.app.screens;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class QuantityIncrementListener3
    implements View.OnClickListener {
    final FO_Product outer;
    final ImageView plusIcon;
    final TextView quantityTxt;

    QuantityIncrementListener3(FO_Product p1, TextView p2, ImageView p3) {
        outer = p1;
        quantityTxt = p2;
        plusIcon = p3;
    }

    public void onClick(View v) {
        // The count is read back from the label, so the label is the source of truth. Non-numeric
        // text throws NumberFormatException.
        int StockimicetQty = Integer.valueOf(quantityTxt.getText()
                                                        .toString())
            .intValue();
        // Example: a label showing 3 sets selectedIndex to 4, and the label is rewritten as 4.
        outer.selectedIndex = StockimicetQty + 1;
        outer.dataLoaded = true;
        plusIcon.setColorFilter(Color.parseColor(outer.colorCode));
        quantityTxt.setText(String.valueOf(outer.selectedIndex));
    }
}
