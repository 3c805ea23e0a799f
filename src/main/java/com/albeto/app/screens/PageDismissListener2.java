/*
 * Closes the product page's calendarDialog2 on click; the dialog must already exist on the page.
 */
package com.albeto.app.screens;

import android.view.View;

class PageDismissListener2 implements View.OnClickListener {

    final FO_Product_wPage page;

    PageDismissListener2(FO_Product_wPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.calendarDialog2.dismiss();
    }
}
