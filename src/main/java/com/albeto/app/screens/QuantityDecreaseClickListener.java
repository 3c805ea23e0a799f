package com.albeto.app.screens;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Lowers the quantity shown in quantityText while quantityChanged allows it; 1 is the floor.
 */
class QuantityDecreaseClickListener implements View.OnClickListener {

    final FO_Product_Detail owner;
    final TextView quantityText;
    final ImageView colorIcon;

    QuantityDecreaseClickListener(FO_Product_Detail owner, TextView quantityText, ImageView colorIcon) {
        this.owner = owner;
        this.quantityText = quantityText;
        this.colorIcon = colorIcon;
    }

    @Override
    public void onClick(View view) {
        // quantityChanged is cleared below once the quantity reaches 1, which blocks further decreases.
        if (this.owner.quantityChanged) {
            // Parses the displayed text, not the stored field, e.g. "3" gives quantity 2;
            // non-numeric text throws NumberFormatException.
            this.owner.quantity = Integer.valueOf(this.quantityText.getText().toString()).intValue() - 1;
            if (this.owner.quantity == 1) {
                // Minimum reached: disable further decreasing and grey out the icon
                this.owner.quantityChanged = false;
                this.quantityText.setText(String.valueOf(this.owner.quantity));
                this.colorIcon.setColorFilter(this.owner.context.getResources().getColor(R.color.grey_breeze));
            } else {
                this.quantityText.setText(String.valueOf(this.owner.quantity));
            }
        }
    }
}
