/*
 * Click handler that reads the typed text, passes it to the page's date dialog, and then dismisses
 * the page's confirm dialog.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.TextView;

class ProductPageSelectClickListener implements View.OnClickListener {
    final FO_Product_wPage page;
    final TextView inputView;

    ProductPageSelectClickListener(FO_Product_wPage productPage, TextView input) {
        page = productPage;
        inputView = input;
    }

    @Override
    public void onClick(View view) {
        String text = inputView.getText().toString();
        page.showDateDialogForDate(text);
        page.confirmDialog.dismiss();
    }
}
