/*
 * Runs the product list search when the keyboard's search action is pressed.
 */
package com.albeto.app.screens;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class ProductListEditorListener implements TextView.OnEditorActionListener {
    private final EC_Product_List list;

    ProductListEditorListener(EC_Product_List list) {
        this.list = list;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if(actionId == EditorInfo.IME_ACTION_SEARCH) {

            list.performSearch();
            // Returning true consumes the action, so it is not handled further.
            return true;
        }
        // Any other action returns false and falls through to the default handling.
        return false;
    }
}
