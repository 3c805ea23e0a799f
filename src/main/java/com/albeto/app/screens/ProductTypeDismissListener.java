/*
 * Click handler on the products-by-type screen whose only action is to dismiss the dialog it was
 * built with.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

class ProductTypeDismissListener implements View.OnClickListener {
    final EC_Product_ByTypeV2 screen;
    final Dialog dialog;

    ProductTypeDismissListener(final EC_Product_ByTypeV2 screen, final Dialog dialog) {
        this.screen = screen;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
