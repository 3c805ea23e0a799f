/*
 * Dismisses the given alert dialog on click; the product page reference is only stored alongside
 * it.
 */
package com.albeto.app.screens;

import android.app.AlertDialog;
import android.view.View;

class PageDialogDismissClickListener implements View.OnClickListener {
    final FO_Product_wPage pageScreen;
    final AlertDialog dialog;

    PageDialogDismissClickListener(FO_Product_wPage pageScreen, AlertDialog dialog) {
        this.pageScreen = pageScreen;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
