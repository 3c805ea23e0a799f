/*
 * Click handler on the vendor product list screen whose only action is to dismiss the dialog it
 * was built with.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

class VendorListDismissListener implements View.OnClickListener {
    final EC_ProductList_Vendor screen;
    final Dialog dialog;

    VendorListDismissListener(final EC_ProductList_Vendor screen, final Dialog dialog) {
        this.screen = screen;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
