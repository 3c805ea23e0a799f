package com.albeto.app.screens;

import android.view.View;

/**
 * Resets the product detail selection to index 0.
 */
class ProductDetailsClickListener2  implements View.OnClickListener {
    final EC_Product_Details details;
    ProductDetailsClickListener2(EC_Product_Details details){this.details = details;}
    @Override
    public void onClick(View v) {
        details.setSelectedIndex(0);
    }
}
