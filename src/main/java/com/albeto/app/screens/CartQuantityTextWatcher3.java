/*
 * Debounces typing in a cart quantity field. Each text change restarts a QuantityInputTimer, so
 * only a pause in typing lets one timer run its full course. The constructor keeps the cart, the
 * quantity bounds, the product and the plus/minus views, but the watcher's own methods use only
 * debounceTimer.
 */
package com.albeto.app.screens;

import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

class CartQuantityTextWatcher3 implements TextWatcher {
    final EC_Cart cart;
    final EditText editText;
    final int stepQuantity;
    final int maxQuantity;
    final int minQuantity;
    final CartProduct product;
    final ImageView plusButton;
    final ImageView minusButton;
    final RelativeLayout plusLayout;
    final RelativeLayout minusLayout;
    /**
     * Holds the pending timer; it is null until the first change.
     */
    CountDownTimer debounceTimer;

    CartQuantityTextWatcher3(EC_Cart cart, EditText editText, int stepQuantity, int maxQuantity, int minQuantity, CartProduct product, ImageView plusButton, ImageView minusButton, RelativeLayout plusLayout, RelativeLayout minusLayout) {
        this.cart = cart;
        this.editText = editText;
        this.stepQuantity = stepQuantity;
        this.maxQuantity = maxQuantity;
        this.minQuantity = minQuantity;
        this.product = product;
        this.plusButton = plusButton;
        this.minusButton = minusButton;
        this.plusLayout = plusLayout;
        this.minusLayout = minusLayout;
        this.debounceTimer = null;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Cancelling stops the earlier timer's callbacks. Typing 1 and then 2 within 1.5 seconds
        // leaves only the timer started by the 2.
        if (this.debounceTimer != null) {
            this.debounceTimer.cancel();
        }
        // The timer runs 1500 ms in total, with ticks every 1000 ms.
        this.debounceTimer = new QuantityInputTimer(this, 1500L, 1000L).start();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
