/*
 * Closes the product search screen on click.
 */
package com.albeto.app.screens;

import android.view.View;

class ProductSearchCloseListener implements View.OnClickListener {
    final EC_Product_BySearch activity;

    ProductSearchCloseListener(EC_Product_BySearch activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
