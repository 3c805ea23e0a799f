/*
 * Closes the page's calendarDialog on click. The dialog is read from the page at click time rather
 * than captured.
 */
package com.albeto.app.screens;

import android.view.View;

class DismissDialogListener5 implements View.OnClickListener {

    final FO_Product_wPage page;

    DismissDialogListener5(FO_Product_wPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View view) {
        page.calendarDialog.dismiss();
    }
}
