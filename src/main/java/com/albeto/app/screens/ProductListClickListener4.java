/*
 * Filter button handler for the product list: with at least one filter it opens the filter dialog,
 * otherwise a long notavailable toast shows.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.Toast;

class ProductListClickListener4 implements View.OnClickListener {
    final EC_Product_List list;

    ProductListClickListener4(EC_Product_List list) {
        this.list = list;
    }


    @Override
    public void onClick(View v) {
        if(list.filters.size() > 0) {
            list.showFilterDialog();
        } else {
            Toast.makeText(list.getApplicationContext(), list.resources.getString(R.string.notavailable), Toast.LENGTH_LONG).show();
        }
    }
}
