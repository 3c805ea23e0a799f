package com.albeto.app.screens;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

/**
 * Click handler that steps the cart quantity of one product, up to the product's limit.
 */
class CartQuantityClickListener implements View.OnClickListener {

    final EC_Cart cart;
    final EditText quantityInput;
    final CartProduct product;
    final ImageView plusButton;
    final ImageView minusButton;
    final RelativeLayout plusLayout;
    final RelativeLayout minusLayout;

    CartQuantityClickListener(EC_Cart cart, EditText quantityInput, CartProduct product, ImageView plusButton, ImageView minusButton, RelativeLayout plusLayout, RelativeLayout minusLayout) {
        this.cart = cart;
        this.quantityInput = quantityInput;
        this.product = product;
        this.plusButton = plusButton;
        this.minusButton = minusButton;
        this.plusLayout = plusLayout;
        this.minusLayout = minusLayout;
    }

    @Override
    public void onClick(View v) {
        String currentText = quantityInput.getText().toString();
        // An empty field counts as 0; any text that is not a plain integer makes parseInt throw
        // NumberFormatException.
        int currentQuantity = currentText.length() > 0 ? Integer.parseInt(currentText) : 0;
        // This is the quantity after one more step. For example, a step of 2 and a field of 3 give 5,
        // which a limit of 4 refuses.
        int normalizedQuantity = product.getQtyStep() + currentQuantity;
        // A positive limit blocks any increase that would reach or pass it
        boolean canIncrease = !(product.getMaxQty() > 0
                && (currentQuantity >= product.getMaxQty() || normalizedQuantity > product.getMaxQty()));

        if (canIncrease) {
            if (currentQuantity < product.getMaxQty()) {
                // One click adds getQtyStep() to the field, not 1, and the product's quantity is set
                // to the same value.
                currentQuantity = currentQuantity + product.getQtyStep();
                product.setAmount(currentQuantity);
                quantityInput.setText("" + currentQuantity);
            }
        } else {
            String message = cart.resources.getString(R.string.product_reached_maximum_qty, "" + product.getMaxQty());
            Toast.makeText(cart.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
        }

        // This runs whether or not the quantity changed, so the buttons always match the current
        // value and limit.
        cart.updateQuantityButtons(plusButton, minusButton, plusLayout, minusLayout, currentQuantity,
                product.getMaxQty(), product.getMinQty(), product.getQtyStep());
    }
}
