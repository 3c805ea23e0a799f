package com.albeto.app.screens;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class QuantityIncreaseListener2 implements View.OnClickListener {

    final FO_Product_Detail detail;
    final TextView countText;
    final ImageView minusIcon;
    QuantityIncreaseListener2(FO_Product_Detail detail,TextView countText,ImageView minusIcon) {
        this.detail = detail;
        this.countText = countText;
        this.minusIcon = minusIcon;
    }

    @Override
    public void onClick(View view) {
        // Increments from the displayed text, not from quantity, and sets quantityChanged.
        detail.quantity = Integer.valueOf(countText.getText().toString()) +1;
        detail.quantityChanged = true;

        // secondary must hold a colour string such as "#RRGGBB". Otherwise Color.parseColor
        // throws IllegalArgumentException.
        minusIcon.setColorFilter(Color.parseColor(detail.secondary));
        countText.setText(String.valueOf(detail.quantity));
    }
}
