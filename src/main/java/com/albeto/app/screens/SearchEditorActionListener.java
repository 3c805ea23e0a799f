package com.albeto.app.screens;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final EC_Home home;

    SearchEditorActionListener(EC_Home home) {
        this.home = home;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // 3 is EditorInfo.IME_ACTION_SEARCH
        if (actionId != 3) {
            return false;
        }
        this.home.searchProducts();
        ((InputMethodManager) this.home.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.home.searchField.getWindowToken(), 0);
        // Returning true marks the search action as handled.
        return true;
    }
}
