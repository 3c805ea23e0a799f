/*
 * Opens the search dialog of FO_Product_wPage on tap.
 */
package com.albeto.app.screens;

import android.view.View;

class ProductPageClickListener2 implements View.OnClickListener{
    private final FO_Product_wPage page;

    ProductPageClickListener2(FO_Product_wPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {

        page.showSearchDialog();
    }
}
