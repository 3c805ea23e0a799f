package com.albeto.app.screens;

import android.text.Editable;
import android.text.TextWatcher;

class CartQuantityTextWatcher2 implements TextWatcher {
    final EC_Cart.ProductOptionsAdapter adapter;
    final EC_Cart.ProductOptionsAdapter.OptionsViewHolder holder;
    final int position;

    CartQuantityTextWatcher2(EC_Cart.ProductOptionsAdapter adapter, EC_Cart.ProductOptionsAdapter.OptionsViewHolder holder, int position){
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after){
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count){
        // Reads the field itself, trimmed, rather than s. Empty text is ignored, so clearing the
        // field keeps the previous value. The text is stored without a numeric check, at the
        // position fixed when this watcher was made.
        String quantity = holder.inputText.getText().toString().trim();
        if(quantity.length()>0){
            adapter.options.get(position).setValue(quantity);
        }
    }

    @Override
    public void afterTextChanged(Editable s){
    }
}
