/*
 * Click handler for the EC_Product_BySearch filter dialog. It dismisses the dialog held by the
 * filter adapter, then has the search activity fetch products again.
 */
package com.albeto.app.screens;

import android.view.View;

class SearchDialogDismissListener3 implements View.OnClickListener {
    final EC_Product_BySearch.FilterAdapter adapter;
    SearchDialogDismissListener3(EC_Product_BySearch.FilterAdapter filterAdapter){adapter = filterAdapter;}
    @Override
    public void onClick(View v) {
        adapter.dialog.dismiss();
        adapter.activity.fetchProducts();
    }
}
