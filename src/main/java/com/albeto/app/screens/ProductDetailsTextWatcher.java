/*
 * Copies text typed into a product option's edit field into the adapter's item at a fixed
 * position, so the option list holds the entered value.
 */
package com.albeto.app.screens;

import android.text.Editable;
import android.text.TextWatcher;

class ProductDetailsTextWatcher implements TextWatcher {
	final EC_Product_Details.ProductOptionsAdapter adapter;
	final EC_Product_Details.ProductOptionsAdapter.ProductOptionsViewHolder holder;
	final int position;

	ProductDetailsTextWatcher(
		EC_Product_Details.ProductOptionsAdapter optionAdapter, 
		EC_Product_Details.ProductOptionsAdapter.ProductOptionsViewHolder optionViewHolder, 
		int position) {
		this.adapter = optionAdapter;
		this.holder = optionViewHolder;
		this.position = position;
	}

	@Override
	public void afterTextChanged(Editable editable) {
	}

	@Override
	public void beforeTextChanged(CharSequence text, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence text, int start, int before, int count) {
		// The text is read from the holder's field rather than from the callback's text argument,
		// and it is then trimmed.
		String value = this.holder.optionsEdit.getText().toString().trim();
		// Blank text is skipped, so clearing the field leaves the earlier value in place.
		if(value.length() > 0) {
			this.adapter.items.get(this.position).setValue(value);
		}

	}
}
