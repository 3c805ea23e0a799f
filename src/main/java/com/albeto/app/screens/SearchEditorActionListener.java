/*
 * Runs a product search on the shop home screen when the keyboard's search action is pressed, then
 * hides the keyboard and reports the action as handled.
 */
package com.albeto.app.screens;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final EC_Home home;

    SearchEditorActionListener(EC_Home home) {
        this.home = home;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId != EditorInfo.IME_ACTION_SEARCH) {
            // Other actions return false, leaving them to the editor's default handling.
            return false;
        }
        this.home.searchProducts();
        ((InputMethodManager) this.home.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.home.searchField.getWindowToken(), 0);
        return true;
    }
}
