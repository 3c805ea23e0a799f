/*
 * Opens the EC_Product_Details image dialog at a fixed index. The position is captured when the
 * listener is built, so a rebound view needs a new listener.
 */
package com.albeto.app.screens;

import android.view.View;

class ProductPositionClickListener implements View.OnClickListener {
    final EC_Product_Details.ProductImageHolder adapter;
    final int position;

    ProductPositionClickListener(EC_Product_Details.ProductImageHolder adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.outer.showImageDialog(position);
    }
}
