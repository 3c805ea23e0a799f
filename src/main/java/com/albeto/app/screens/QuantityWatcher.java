/*
 * Copies the trimmed text of the row's reviewEditText into the OrderItem through setVendorName on
 * every change, so the item holds what the field shows.
 */
package com.albeto.app.screens;

import android.text.Editable;
import android.text.TextWatcher;

class QuantityWatcher implements TextWatcher {
    final EC_OrderDetails_Review.ReviewItemAdapter adapter;
    final EC_OrderDetails_Review.ReviewItemAdapter.ReviewItemViewHolder holder;
    final OrderItem item;

    QuantityWatcher(EC_OrderDetails_Review.ReviewItemAdapter adapter, EC_OrderDetails_Review.ReviewItemAdapter.ReviewItemViewHolder holder, OrderItem item) {
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Reads the EditText rather than the callback's charSequence, and afterTextChanged repeats
        // the same write. For example, "  nice  " is stored as "nice".
        String userInput = holder.reviewEditText.getText().toString().trim();
        item.setVendorName(userInput);
    }

    @Override
    public void afterTextChanged(Editable editable) {
        String userInput = holder.reviewEditText.getText().toString().trim();
        item.setVendorName(userInput);

    }
}
