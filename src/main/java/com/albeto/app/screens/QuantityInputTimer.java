package com.albeto.app.screens;

import android.os.CountDownTimer;
import android.widget.Toast;

/**
 * Fires once when its countdown ends and ignores ticks. It then checks the typed quantity and
 * refreshes the quantity buttons for the outcome.
 */
class QuantityInputTimer extends CountDownTimer {
    final CartQuantityTextWatcher3 state;

    QuantityInputTimer(CartQuantityTextWatcher3 state, long millis, long countDownInterval) {
        super(millis, countDownInterval);
        this.state = state;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    /**
     * Only runs when the field holds text, and that text is expected to be digits for
     * Integer.parseInt.
     */
    @Override
    public void onFinish() {
        String text = state.editText.getText().toString();
        int quantityInput;
        int adjustedQuantity;
        if (text.length() > 0) {
            quantityInput = Integer.parseInt(text);
            int result = state.cart.getQuantityStatus(quantityInput, state.stepQuantity, state.maxQuantity, state.minQuantity);
            // Results 0 and 2 keep the typed value, capped at maxQuantity. Result 2 also shows the
            // maximum-reached toast.
            if (result == 0 || result == 2) {
                int maxQuantity = state.maxQuantity;
                if (result == 2) {
                    String limitText = String.valueOf(maxQuantity);
                    String maxText = state.cart.resources.getString(R.string.product_reached_maximum_qty, limitText);
                    Toast.makeText(state.cart.getApplicationContext(), maxText, Toast.LENGTH_SHORT).show();
                }
                // Example: with max 10, typing 15 resets the field to 10 and sends 10.
                if (quantityInput > maxQuantity) {
                    adjustedQuantity = maxQuantity;
                    state.editText.setText(
                            String.valueOf(adjustedQuantity));
                } else {
                    adjustedQuantity = quantityInput;
                }
            } else if (result == 3) {
                // Result 3 resets to the larger of minQuantity and stepQuantity. The toast only
                // appears below the product's minimum order quantity.
                if (quantityInput < state.product.getMinOrderQuantity()) {
                    String limitText = String.valueOf(state.product.getMinOrderQuantity());
                    String minText = state.cart.resources.getString(R.string.product_reached_minimum_qty, limitText);
                    Toast.makeText(state.cart.getApplicationContext(), minText, Toast.LENGTH_SHORT).show();
                }
                adjustedQuantity = Math.max(state.minQuantity, state.stepQuantity);
                state.editText.setText(String.valueOf(adjustedQuantity));
            } else {
                state.cart.resources.getString(R.string.unable_to_edit_product_qty);
                int roundedQuantity;
                if (result == 1) {
                    // Round down to a multiple of the step, dropping to zero above the maximum
                    int quotient = quantityInput / state.stepQuantity;
                    if (quotient > 0) {
                        // Example with step 6: input 20 gives 18, and input 4 gives 0.
                        roundedQuantity = state.stepQuantity * quotient;
                    } else {
                        roundedQuantity = 0;
                    }
                    roundedQuantity = roundedQuantity > state.maxQuantity ? 0 : roundedQuantity;
                } else {
                    roundedQuantity = 0;
                }
                // The field shows the rounded value, but the buttons are refreshed for 0 here.
                state.editText.setText(String.valueOf(roundedQuantity));
                adjustedQuantity = 0;
            }
            // Reached for every non-empty input, after the field has been rewritten where needed.
            state.cart.updateQuantityButtons(state.plusButton, state.minusButton, state.plusLayout, state.minusLayout, adjustedQuantity, state.maxQuantity,
                    state.minQuantity, state.stepQuantity);
        }
    }
}
