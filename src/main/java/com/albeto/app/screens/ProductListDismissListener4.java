/*
 * Click handler for the EC_Product_List filter dialog. It dismisses the dialog held by the
 * filter-group adapter first, then has the list activity reload its products.
 */
package com.albeto.app.screens;

import android.view.View;

class ProductListDismissListener4 implements View.OnClickListener {

    final EC_Product_List.FilterGroupAdapter adapter;
    ProductListDismissListener4(EC_Product_List.FilterGroupAdapter filterGroupAdapter){ this.adapter = filterGroupAdapter;}
    @Override
    public void onClick(View v) {

        adapter.dialog.dismiss();
        adapter.activity.reloadProducts();

    }
}
