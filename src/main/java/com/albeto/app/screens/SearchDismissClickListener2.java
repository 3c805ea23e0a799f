package com.albeto.app.screens;

import android.view.View;

class SearchDismissClickListener2 implements View.OnClickListener {
    final EC_Product_BySearch.FilterAdapter holder;

    SearchDismissClickListener2(EC_Product_BySearch.FilterAdapter holder) {
        this.holder = holder;
    }

    /**
     * The filter dialog closes first, then products are fetched again.
     */
    @Override
    public void onClick(View v) {
        holder.dialog.dismiss();
        holder.productSearch.fetchProducts();
    }
}
