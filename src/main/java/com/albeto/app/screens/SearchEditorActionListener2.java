/*
 * Editor action listener for the food home search box. On the keyboard's search action it hides
 * the keyboard, stores the trimmed query as the store name and reloads the merchants.
 */
package com.albeto.app.screens;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class SearchEditorActionListener2 implements TextView.OnEditorActionListener {
    final FO_Homev2 host;

    SearchEditorActionListener2(FO_Homev2 host) {
        this.host = host;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            InputMethodManager manager =
                    (InputMethodManager) host.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(host.searchEditText.getWindowToken(), 0);
            host.storeName = host.searchEditText.getText().toString();
            host.storeName = host.storeName.trim();
            host.reloadMerchants();
            // Returning true consumes the search action; any other action returns false, so its
            // default handling, such as Done or Next, still runs.
            return true;
        }
        return false;
    }
}
