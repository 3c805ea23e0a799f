/*
 * Clears previousSearch to an empty string and hides the loading indicator, then calls
 * loadOrderSession() on FO_Product_wPage.
 */
package com.albeto.app.screens;

import android.view.View;

class PageResetClickListener implements View.OnClickListener {
    final FO_Product_wPage page;

    PageResetClickListener(FO_Product_wPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View view) {
        this.page.previousSearch = "";
        this.page.setLoadingVisible(false);
        this.page.loadOrderSession();
    }
}
