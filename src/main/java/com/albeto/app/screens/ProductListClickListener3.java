package com.albeto.app.screens;

import android.view.View;

/**
 * Click listener in EC_Product_List that opens the sort dialog.
 */
class ProductListClickListener3 implements View.OnClickListener {

    final EC_Product_List list;

    ProductListClickListener3(EC_Product_List list) {
        this.list = list;
    }

    @Override
    public void onClick(View view) {
        // The sort choice is handled by the list screen, and this listener keeps no state.
        list.showSortDialog();
    }
}
