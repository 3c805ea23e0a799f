/*
 * Runs a product search when the keyboard search action fires in a dialog's text field: it hides
 * the keyboard, stores the trimmed text as the host's product name, refreshes the products and
 * closes the dialog.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

class PageSearchEditorListener implements TextView.OnEditorActionListener {
        final Dialog dialog;
        final EditText input;
        final FO_Product_wPage host;

        PageSearchEditorListener(FO_Product_wPage productWPage, EditText input, Dialog dialog) {
                this.host = productWPage;
                this.input = input;
                this.dialog = dialog;
        }

        public boolean onEditorAction(final TextView view, int actionId, KeyEvent event) {
                // Only the search action is handled, and returning false for any other action lets
                // the field apply its default behaviour.
                if(actionId == EditorInfo.IME_ACTION_SEARCH) {
                        InputMethodManager inputManager = (InputMethodManager)this.host.getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.hideSoftInputFromWindow(this.input.getWindowToken(), 0);
                        this.host.productName = input.getText().toString();
                        // Trimming turns input of only spaces into an empty product name.
                        this.host.productName = this.host.productName.trim();
                        this.host.refreshProducts();
                        this.dialog.dismiss();
                        return true;
                } else {
                        return false;
                }
        }
}
