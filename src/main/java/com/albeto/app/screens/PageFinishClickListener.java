/*
 * Closes FO_Product_wPage by calling finish() on it when the view is tapped.
 */
package com.albeto.app.screens;

import android.view.View;

class PageFinishClickListener implements View.OnClickListener {
    final FO_Product_wPage page;
    PageFinishClickListener(FO_Product_wPage page){this.page = page;}

    @Override
    public void onClick(View v) {
        page.finish();
    }
}
