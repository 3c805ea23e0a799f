/*
 * Close button listener on the vendor product list that dismisses the dialog it was given,
 * whichever view was clicked.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

class VendorDismissListener implements View.OnClickListener{
    final EC_ProductList_Vendor outer;
    final Dialog dialog;
    VendorDismissListener(EC_ProductList_Vendor outer,Dialog dialog){
        this.outer = outer;
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v){
        dialog.dismiss();
    }
}
