/*
 * Dialog button handler for the product-by-type screen that cancels the dialog and leaves the
 * screen's own state untouched.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class ProductTypeCancelDialogListener implements DialogInterface.OnClickListener {
    final EC_Product_ByTypeV2 screen;

    ProductTypeCancelDialogListener(EC_Product_ByTypeV2 screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
