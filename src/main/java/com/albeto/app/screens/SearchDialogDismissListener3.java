package com.albeto.app.screens;

import android.view.View;

class SearchDialogDismissListener3 implements View.OnClickListener {
    final EC_Product_BySearch.FilterAdapter dialogHolder;
    SearchDialogDismissListener3(EC_Product_BySearch.FilterAdapter filterAdapter){dialogHolder = filterAdapter;}
    @Override
    public void onClick(View v) {
        // Closes the filter dialog first, then fetches the products again.
        dialogHolder.dialog.dismiss();
        dialogHolder.activity.fetchProducts();
    }
}
