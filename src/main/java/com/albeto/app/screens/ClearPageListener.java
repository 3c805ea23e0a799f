/*
 * Clears the product name filter on a product page, refreshes the list and closes the dialog that
 * held the button.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

class ClearPageListener implements android.view.View.OnClickListener {
    final FO_Product_wPage page;
    final Dialog dialog;

    ClearPageListener(FO_Product_wPage page, Dialog dialog) {
        this.page = page;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The name is cleared before refreshProducts so the refresh runs without the old name
        // filter.
        page.productName = "";
        page.refreshProducts();
        dialog.dismiss();
    }
}
