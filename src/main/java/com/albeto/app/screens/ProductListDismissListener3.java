package com.albeto.app.screens;

import android.view.View;

class ProductListDismissListener3 implements View.OnClickListener {
    final EC_Product_List.FilterGroupAdapter holder;

    ProductListDismissListener3(EC_Product_List.FilterGroupAdapter holder) {
        this.holder = holder;
    }

    /**
     * Closes the filter dialog before the product list reloads.
     */
    @Override
    public void onClick(View v) {
        holder.dialog.dismiss();
        holder.productList.reloadProducts();
    }
}
