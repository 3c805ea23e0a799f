/*
 * Keeps a list row's backing model in step with its text field. On every text change it finds the
 * holder's current adapter position, writes the new text as the description of that ProductInfo2
 * entry, and stores the entry back at the same index.
 */
package com.albeto.app.screens;

import android.text.Editable;
import android.text.TextWatcher;

class CartQuantityTextWatcher implements TextWatcher{
    final FO_Cart.CategoryAdapter.CategoryViewHolder viewHolder;
    final FO_Cart.CategoryAdapter adapter;
    CartQuantityTextWatcher(FO_Cart.CategoryAdapter.CategoryViewHolder holder,FO_Cart.CategoryAdapter adapter) {
        viewHolder=holder;
        this.adapter=adapter;
    }
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The position is read on each change rather than captured at bind time, so a recycled
        // holder writes to the row it currently shows.
        int position=viewHolder.getAdapterPosition();
        ProductInfo2 group = viewHolder.adapter.optionGroups.get(position);
        group.setDescription(s + "");
        viewHolder.adapter.optionGroups.set(position, group);

    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }
    @Override
    public void afterTextChanged(Editable s) {

    }
}
