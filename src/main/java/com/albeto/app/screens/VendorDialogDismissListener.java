/*
 * Closes the dialog it was built with, the one shown by EC_ProductList_Vendor. Nothing else
 * changes.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

class VendorDialogDismissListener implements View.OnClickListener {
    final EC_ProductList_Vendor vendor;
    final Dialog dialog;

    VendorDialogDismissListener(EC_ProductList_Vendor vendor, Dialog dialog) {
        this.vendor = vendor;
        this.dialog = dialog;
    }

    @Override
    public void onClick( View v) {
        dialog.dismiss();
    }
}
