/*
 * Click handler that dismisses the Dialog handed to it at construction, closing it without firing
 * an OnCancelListener.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

class ProductListDismissListener2 implements View.OnClickListener{
    final EC_Product_List list;
    final Dialog dialog;
    ProductListDismissListener2(EC_Product_List list, Dialog dialog){
        this.list = list;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
