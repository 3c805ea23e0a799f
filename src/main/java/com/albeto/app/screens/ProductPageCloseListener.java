/*
 * Finishes the product page activity on click, which returns to the screen below it.
 */
package com.albeto.app.screens;

import android.view.View;

class ProductPageCloseListener implements View.OnClickListener {
    final FO_Product_wPage page;

    ProductPageCloseListener(FO_Product_wPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {

            page.finish();
        }
}
