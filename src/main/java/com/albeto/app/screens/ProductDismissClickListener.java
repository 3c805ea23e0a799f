/*
 * Click handler that dismisses the dialog currently held in FO_Product's dialog field and does
 * nothing else.
 */
package com.albeto.app.screens;

import android.view.View;

class ProductDismissClickListener implements View.OnClickListener {
    final FO_Product product;

    ProductDismissClickListener(FO_Product product) {
        this.product = product;
    }

    @Override
    public void onClick(View v) {
        product.dialog.dismiss();
    }
}
