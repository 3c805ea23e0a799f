/*
 * Lowers details.quantity by one qtyStep unless it sits exactly at the effective minimum, in which
 * case a toast names that minimum. The button styles are refreshed either way.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

/**
 * Click listener for the quantity decrement button of EC_Product_Details.
 */
class ProductQuantityListener2 implements View.OnClickListener {

    final EC_Product_Details details;
    final EditText quantityInput;
    final ImageView minusButton;
    final ImageView plusButton;
    final RelativeLayout minusLayout;
    final RelativeLayout plusLayout;

    ProductQuantityListener2(EC_Product_Details details,
                         EditText quantityInput,
                         ImageView minusButton,
                         ImageView plusButton,
                         RelativeLayout minusLayout,
                         RelativeLayout plusLayout) {
        this.details = details;
        this.quantityInput = quantityInput;
        this.minusButton = minusButton;
        this.plusButton = plusButton;
        this.minusLayout = minusLayout;
        this.plusLayout = plusLayout;
    }

    @Override
    public void onClick(View view) {

        // The effective minimum is the larger of minQty and a positive step. For example, min
        // 1 and step 6 give 6, while min 10 and step 6 give 10.
        int minQuantity = details.minQty;
        int step = details.qtyStep;
        if (step > 0 && step > minQuantity) {
            minQuantity = step;
        }

        boolean canDecrement = true;
        // Only exact equality blocks the decrement. A minimum of 0 or less never blocks it. With
        // min 6, a quantity of 6 shows the toast and stays 6.
        if (minQuantity > 0 && details.quantity == minQuantity) {
            canDecrement = false;
            String message = details.localeResources.getString(R.string.product_reached_minimum_qty,
                    "" + minQuantity);
            Toast.makeText(details.getApplicationContext(), message, Toast.LENGTH_SHORT)
                    .show();
        }

        // The step taken is qtyStep itself, and a quantity of 0 or less is left unchanged. For
        // example, a quantity of 12 with step 6 becomes 6.
        if (canDecrement && details.quantity > 0) {
            details.quantity = details.quantity - details.qtyStep;
            quantityInput.setText("" + details.quantity);
        }

        // The style update receives the raw minQty, not the effective minimum computed above.
        details.updateSelectionStyle(minusButton, plusButton, minusLayout, plusLayout,
                details.quantity, details.maxQty, details.minQty, details.qtyStep);
    }
}
