/*
 * Closes the product screen's confirmDialog on click; confirmDialog must already exist when this
 * runs.
 */
package com.albeto.app.screens;

import android.view.View;

class ProductDialogDismissListener implements View.OnClickListener {
    final FO_Product product;

    ProductDialogDismissListener(FO_Product product) {
        this.product = product;
    }

    @Override
    public void onClick(View v) {

            product.confirmDialog.dismiss();
        }
}
