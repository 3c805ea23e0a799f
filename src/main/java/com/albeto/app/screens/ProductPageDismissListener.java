/*
 * Click handler that dismisses the page's confirmDialog, read from the field at click time rather
 * than at construction.
 */
package com.albeto.app.screens;

import android.view.View;

class ProductPageDismissListener implements View.OnClickListener{
    final FO_Product_wPage page;
     ProductPageDismissListener(FO_Product_wPage page){
        this.page=page;
    }
    @Override
    public void onClick(View v) {
        page.confirmDialog.dismiss();
    }
}
