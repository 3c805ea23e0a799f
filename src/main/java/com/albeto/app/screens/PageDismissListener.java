/*
 * When a dialog on the product page is dismissed, in any way, the page's search button is
 * refreshed.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class PageDismissListener implements DialogInterface.OnDismissListener{
    final FO_Product_wPage page;
    PageDismissListener(FO_Product_wPage page){
        this.page = page;
    }
    @Override
    public void onDismiss(DialogInterface dialog) {

        page.updateSearchButton();
    }
}
