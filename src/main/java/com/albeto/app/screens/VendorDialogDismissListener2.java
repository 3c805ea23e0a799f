/*
 * Closes the dialog it was built with on any click; the clicked view is not inspected.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

class VendorDialogDismissListener2 implements View.OnClickListener {
    final EC_Product_ByTypeV2 activity;
    final Dialog dialog;

    VendorDialogDismissListener2(EC_Product_ByTypeV2 activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
