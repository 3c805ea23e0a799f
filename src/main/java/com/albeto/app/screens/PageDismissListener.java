package com.albeto.app.screens;

import android.content.DialogInterface;

class PageDismissListener implements DialogInterface.OnDismissListener{
    final FO_Product_wPage outer;
    PageDismissListener(FO_Product_wPage FO_Product_wPage){
        this.outer = FO_Product_wPage;
    }
    @Override
    public void onDismiss(DialogInterface dialog) {

        // Runs on any dismissal, including cancel and back press.
        outer.updateSearchButton();
    }
}
