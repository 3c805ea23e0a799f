/*
 * Click handler used with EC_Product_List that dismisses the dialog handed to it at creation; no
 * list state changes.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

class ListDialogDismissListener implements View.OnClickListener {
    final EC_Product_List productList;
    final Dialog dialog;

    ListDialogDismissListener(EC_Product_List ecProductList, Dialog dialog) {
        this.productList =ecProductList;
        this.dialog =dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
