/*
 * Click handler on the product list filter dialog that closes the dialog and then reloads the
 * product list from the screen's current filter state.
 */
package com.albeto.app.screens;

import android.view.View;

class ProductListDismissListener3 implements View.OnClickListener {
    final EC_Product_List.FilterGroupAdapter adapter;

    ProductListDismissListener3(EC_Product_List.FilterGroupAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.dialog.dismiss();
        adapter.productList.reloadProducts();
    }
}
