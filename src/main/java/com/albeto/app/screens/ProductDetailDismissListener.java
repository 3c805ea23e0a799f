/*
 * Closes the option dialog of the FO_Product_Detail screen when its view is clicked, so that
 * dialog must already exist by then.
 */
package com.albeto.app.screens;

import android.view.View;

class ProductDetailDismissListener implements View.OnClickListener {
    final FO_Product_Detail detail;

    ProductDetailDismissListener(FO_Product_Detail detail) {
        this.detail = detail;
    }

    @Override
    public void onClick(View v) {
        detail.optionDialog.dismiss();
    }
}
