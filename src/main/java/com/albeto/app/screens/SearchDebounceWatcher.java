/*
 * Delays acting on cart quantity edits until typing pauses.
 */
package com.albeto.app.screens;

import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;

class SearchDebounceWatcher implements TextWatcher {
    final EC_Cart.CartItemAdapter adapter;
    final EC_Cart.CartItemAdapter.CartItemViewHolder holder;
    final CartProduct cartItem;
    /**
     * Timer for the latest edit; null until the first change.
     */
    CountDownTimer debounceTimer;

    SearchDebounceWatcher(EC_Cart.CartItemAdapter cartAdapter, EC_Cart.CartItemAdapter.CartItemViewHolder cartItemViewHolder, CartProduct cartItem) {
        adapter = cartAdapter;
        holder = cartItemViewHolder;
        this.cartItem = cartItem;
        debounceTimer = null;
    }


    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Each change cancels the pending timer, so only the timer from the latest keystroke runs
        // to its end.
        if (debounceTimer != null) {
            debounceTimer.cancel();
        }

        // Create a new timer with a 1500 ms delay
        debounceTimer = new QuantityEditTimer(this, 1500, 1000);

        // The timer runs 1500 ms in total with 1000 ms ticks, so a new keystroke within 1500 ms
        // restarts the wait.
        debounceTimer.start();
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
