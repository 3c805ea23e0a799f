package com.albeto.app.screens;

import android.text.Editable;
import android.text.TextWatcher;

class CartQuantityTextWatcher implements TextWatcher{
    final FO_Cart.CategoryAdapter.CategoryViewHolder viewHolder;
    final FO_Cart.CategoryAdapter cartHolder;
    CartQuantityTextWatcher(FO_Cart.CategoryAdapter.CategoryViewHolder holder,FO_Cart.CategoryAdapter fo_cart) {
        viewHolder=holder;
        cartHolder=fo_cart;
    }
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every keystroke and stores the whole text as the description of the row the
        // holder currently shows.
        int posit=viewHolder.getAdapterPosition();
        ProductInfo2 infofr = viewHolder.adapter.optionGroups.get(posit);
        infofr.setDescription(s + "");
        viewHolder.adapter.optionGroups.set(posit, infofr);

    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }
    @Override
    public void afterTextChanged(Editable s) {

    }
}
