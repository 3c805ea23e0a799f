/*
 * Opens the filter dialog of the product-by-type screen, or shows a "not available" toast when
 * that screen has no filters.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.Toast;

class ProductByTypeClickListener2 implements android.view.View.OnClickListener {
    final EC_Product_ByTypeV2 screen;

    ProductByTypeClickListener2(EC_Product_ByTypeV2 screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        // An empty filter list always gives the toast, so the dialog never opens with nothing in
        // it.
        if (screen.filters.size() > 0) {
            screen.showFilterDialog();

        } else {
            Toast.makeText(screen.getApplicationContext(), screen.resources.getString(R.string.notavailable), Toast.LENGTH_LONG).show();
        }
    }
}
