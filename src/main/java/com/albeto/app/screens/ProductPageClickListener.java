/*
 * On click, starts FO_Product_wPage.OperationFetchTask with the page's seller id as read at click
 * time and the product id captured at construction.
 */
package com.albeto.app.screens;

import android.view.View;

class ProductPageClickListener implements View.OnClickListener {
    final FO_Product_wPage page;
    final String productId;

    ProductPageClickListener(FO_Product_wPage page, String productId) {
        this.page = page;
        this.productId = productId;
    }

    @Override
    public void onClick(View v) {
        page.new OperationFetchTask(page.sellerId, productId).execute();
    }
}
