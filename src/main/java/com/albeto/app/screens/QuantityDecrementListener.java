package com.albeto.app.screens;

import android.view.View;

class QuantityDecrementListener implements android.view.View.OnClickListener {
    final FO_Product_Detail screen;

    QuantityDecrementListener(FO_Product_Detail screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        // Only acts while quantityChanged is set. The count is reread from txtQuantity, which must
        // hold an integer.
        if (screen.quantityChanged) {
            screen.quantity = Integer.valueOf(screen.txtQuantity.getText().toString()) - 1;
            // Going from "1" to 0 clears quantityChanged, hides the amount and greys the minus button.
            // Further clicks are then ignored.
            if (screen.quantity == 0) {
                screen.quantityChanged = false;
                screen.layoutAmount.setVisibility(View.GONE);
                screen.txtQuantity.setText(String.valueOf(screen.quantity));
                screen.btnMinus.setColorFilter(screen.context.getResources().getColor(R.color.grey_breeze));
                screen.quantityText = screen.txtQuantity.getText().toString();

            } else {
                screen.layoutAmount.setVisibility(View.VISIBLE);
                screen.txtQuantity.setText(String.valueOf(screen.quantity));
                screen.quantityText = screen.txtQuantity.getText().toString();
            }
        }
    }
}
