package com.albeto.app.screens;

import android.view.View;

class VendorListDialogListener implements View.OnClickListener {
    final EC_ProductList_Vendor.FilterMainAdapter dialogHolder;

    VendorListDialogListener(EC_ProductList_Vendor.FilterMainAdapter dialogHolder) {
        this.dialogHolder = dialogHolder;
    }
    @Override
    public void onClick(View v) {
        // Close the dialog first, then reload subcategories on the owning screen.
        dialogHolder.dialog.dismiss();
        dialogHolder.owner.loadSubcategories();
    }
}
