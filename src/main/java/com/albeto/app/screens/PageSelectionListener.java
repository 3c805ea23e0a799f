/*
 * On a click, opens the date dialog for page.orderDate and then dismisses page.popupWindow.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.TextView;

class PageSelectionListener implements View.OnClickListener {
    final FO_Product_wPage page;
    final TextView view;
    PageSelectionListener(FO_Product_wPage productPage, TextView view) {
        page = productPage;
        this.view = view;
    }
    @Override
    public void onClick(View u) {
        view.getText().toString();
        // The popup is dismissed only after showDateDialogForDate returns.
        page.showDateDialogForDate(page.orderDate);
        page.popupWindow.dismiss();
    }
}
