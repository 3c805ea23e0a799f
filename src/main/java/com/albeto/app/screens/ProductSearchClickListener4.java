/*
 * Filter button handler for product search results: with at least one filter it opens the filter
 * dialog, otherwise a long notavailable toast shows.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.Toast;

class ProductSearchClickListener4 implements View.OnClickListener {
    final EC_Product_BySearch search;

    ProductSearchClickListener4(EC_Product_BySearch search) {
        this.search = search;
    }

    @Override
    public void onClick(View v) {
        if(search.filters.size() > 0) {
            search.showFilterDialog();
        } else {
            Toast.makeText(search.getApplicationContext(), search.resources.getString(R.string.notavailable), Toast.LENGTH_LONG).show();
        }
    }
}
