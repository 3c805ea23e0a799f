/*
 * Holds only the EC_Product_Details activity and forwards every click to its showImageDialog,
 * whichever view was tapped.
 */
package com.albeto.app.screens;

import android.view.View;

/**
 * Opens the image viewer at index 0.
 */
class ProductDetailsClickListener2  implements View.OnClickListener {
    final EC_Product_Details details;
    ProductDetailsClickListener2(EC_Product_Details details){this.details = details;}
    @Override
    public void onClick(View v) {
        details.showImageDialog(0);
    }
}
