/*
 * Keeps the typed text of an option row's input in step with its ProductInfo2 model. On every
 * edit, onTextChanged copies the full current text into the model at the row's position in the
 * adapter's groups list.
 */
package com.albeto.app.screens;

import android.text.Editable;
import android.text.TextWatcher;

class AddressTextWatcher implements TextWatcher {

    final FO_Product_wPage.OptionGroupAdapter.OptionGroupViewHolder holder;
    final FO_Product_wPage.OptionGroupAdapter adapter;

    AddressTextWatcher(FO_Product_wPage.OptionGroupAdapter.OptionGroupViewHolder holder, FO_Product_wPage.OptionGroupAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void beforeTextChanged(final CharSequence sequence, final int startInt, final int beforeInt, final int afterInt) {
    }

    @Override
    public void onTextChanged(final CharSequence sequence, final int startInt, final int beforeInt, final int afterInt) {
        // Necessary to get the actual location of the set in the ArrayList
        ProductInfo2 model = adapter.groups.get(holder.getAdapterPosition());
        // Appending an empty string turns the CharSequence into a String. The whole text is stored
        // each time, not only the changed range.
        model.setInputText(sequence+"");
        adapter.groups.set(holder.getAdapterPosition(), model);
    }

    @Override
    public void afterTextChanged(final Editable editable) {
    }
}
