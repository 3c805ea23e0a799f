/*
 * Dismisses the AlertDialog given at construction. Neither the clicked view nor the stored
 * FO_Product is read.
 */
package com.albeto.app.screens;

import android.app.AlertDialog;
import android.view.View;

class DialogDismissListener2 implements View.OnClickListener {
    final FO_Product product;
    final AlertDialog dialog;

    DialogDismissListener2(FO_Product product, AlertDialog dialog) {
        this.product = product;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View clicked) {
        dialog.dismiss();
    }
}
