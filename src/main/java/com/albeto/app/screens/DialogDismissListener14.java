/*
 * Dismisses the given dialog on click. The VendorProductFragment reference is stored but never
 * read by onClick.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

/**
 * Click-listener that simply dismisses a dialog.
 */
class DialogDismissListener14 implements View.OnClickListener {

    final VendorProductFragment fragment;
    final Dialog dialog;

    DialogDismissListener14(VendorProductFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
