/*
 * Writes the text typed into each category row into that row's ProductInfo2 in
 * holder.adapter.categories on every change, so the adapter's list, not only the EditText, holds
 * what was typed.
 */
package com.albeto.app.screens;

import android.text.Editable;
import android.text.TextWatcher;

class ProductTextWatcher implements TextWatcher {
    final FO_Product.CategoryAdapter2 parent;
    final FO_Product.CategoryAdapter2.CategoryHolder holder;

    ProductTextWatcher(FO_Product.CategoryAdapter2.CategoryHolder holder, FO_Product.CategoryAdapter2 parent) {
        this.holder = holder;
        this.parent = parent;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // getAdapterPosition returns -1 (NO_POSITION) while the row is detached, and get(-1) would
        // throw. The set call writes the same object back to its slot.
        ProductInfo2 changedProduct = holder.adapter.categories.get(holder.getAdapterPosition());
        changedProduct.setInputText(s + "");
        holder.adapter.categories.set(holder.getAdapterPosition(), changedProduct);
    }
}
