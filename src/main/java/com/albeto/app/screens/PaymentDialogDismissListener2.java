/*
 * Closes the dialog it was built with, the one shown by VendorProductFragment. Nothing else
 * changes on click.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

class PaymentDialogDismissListener2 implements View.OnClickListener {
    final VendorProductFragment fragment;
    final Dialog dialog;

    PaymentDialogDismissListener2(VendorProductFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick( View v) {
        dialog.dismiss();
    }
}
