/*
 * Close button listener on the product-by-type screen that dismisses the dialog it was given,
 * whichever view was clicked.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

class ProductDismissListener implements View.OnClickListener{
    final EC_Product_ByTypeV2 activity;
    final Dialog dialog;
    ProductDismissListener(EC_Product_ByTypeV2 activity,Dialog dialog){
        this.activity = activity;
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v){
        dialog.dismiss();
    }
}
