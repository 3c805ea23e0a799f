/*
 * Click handler on the search filter dialog that closes the dialog and then fetches the products
 * again through the search screen.
 */
package com.albeto.app.screens;

import android.view.View;

class SearchDismissClickListener2 implements View.OnClickListener {
    final EC_Product_BySearch.FilterAdapter adapter;

    SearchDismissClickListener2(EC_Product_BySearch.FilterAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.dialog.dismiss();
        adapter.productSearch.fetchProducts();
    }
}
