/*
 * Dismisses the product screen's cart dialog when the bound view is tapped.
 */
package com.albeto.app.screens;

import android.view.View;

class ProductDialogDismissListener2 implements View.OnClickListener {
    final FO_Product product;


    ProductDialogDismissListener2(FO_Product product) {
        super();

        this.product = product;
    }


    @Override
    public void onClick(View v) {
        this.product.cartDialog.dismiss();
    }
}
