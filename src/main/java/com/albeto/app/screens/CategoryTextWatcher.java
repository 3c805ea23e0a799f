/*
 * Keeps a category row's description in step with its text field. On every text change it reads
 * the ProductInfo2 at the holder's current adapter position, sets its description to the new text
 * and writes it back into the adapter's categories list.
 */
package com.albeto.app.screens;

import android.text.Editable;
import android.text.TextWatcher;

class CategoryTextWatcher implements TextWatcher
{
    final FO_Product_Detail.CategoryAdapter.CategoryHolder holder;
    final FO_Product_Detail.CategoryAdapter adapter;

    CategoryTextWatcher(FO_Product_Detail.CategoryAdapter.CategoryHolder holder, FO_Product_Detail.CategoryAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public void onTextChanged(CharSequence s, int start,
                              int before, int count)
    {
        // The position is looked up again on each change rather than stored, so a recycled holder
        // writes to the item it currently shows.
        ProductInfo2 productInfo = holder.adapter.categories.get(holder.getAdapterPosition());
        productInfo.setDescription(s + "");
        holder.adapter.categories.set(holder.getAdapterPosition(), productInfo);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
