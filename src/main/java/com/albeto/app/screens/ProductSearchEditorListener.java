/*
 * Submits the search on EC_Product_BySearch when the keyboard's search action is pressed.
 */
package com.albeto.app.screens;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class ProductSearchEditorListener implements TextView.OnEditorActionListener {
    private final EC_Product_BySearch search;

    ProductSearchEditorListener(EC_Product_BySearch search) {
        this.search = search;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if(actionId == EditorInfo.IME_ACTION_SEARCH) {

            search.onSearchSubmitted();
            // Returning true consumes the action, so it is not handled further.
            return true;
        }
        // Any other action returns false and keeps the default handling.
        return false;
    }
}
