/*
 * Keeps a cart row's quantity in step with its text field: on each text change it reads the row at
 * the holder's current adapter position, stores the new text as that row's quantity, and writes
 * the row back to the same position.
 */
package com.albeto.app.screens;

import android.text.Editable;
import android.text.TextWatcher;

class CartQuantityWatcher
    implements TextWatcher {
    final FO_Cart.CartItemAdapter outer;
    final FO_Cart.CartItemAdapter.CartItemViewHolder holder;

    CartQuantityWatcher(FO_Cart.CartItemAdapter.CartItemViewHolder holder, FO_Cart.CartItemAdapter outer) {
        this.holder = holder;
        this.outer = outer;
    }

    public void afterTextChanged(Editable s) {
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        CartItem row = outer.items.get(holder.getAdapterPosition());
        row.setQuantity("" + s);
        outer.items.set(
holder.getAdapterPosition(), row);

    }
}
