/*
 * Click handler for the full-image pager on product details. Its onClick is empty, so a click has
 * no effect.
 */
package com.albeto.app.screens;

import android.view.View;

class ProductDetailsNoOpClickListener implements View.OnClickListener {
    final EC_Product_Details.FullImagePagerAdapter adapter;

    ProductDetailsNoOpClickListener(EC_Product_Details.FullImagePagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {

    }
}
