/*
 * Click handler for a dialog holding a text field: it copies the field's text into the page's
 * product name, trims it, reloads the products and then closes the dialog.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

class EditTextDialogListener implements View.OnClickListener {

    final FO_Product_wPage page;
    final EditText input;
    final Dialog dialog;

    EditTextDialogListener(FO_Product_wPage page, EditText input, Dialog dialog) {
        this.page = page;
        this.input = input;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        page.productName = input.getText().toString();
        page.productName = page.productName.trim();
        // The reload runs after the name is stored so it sees the new value; blank input leaves an
        // empty name.
        page.refreshProducts();
        dialog.dismiss();
    }
}
