/*
 * Editor-action handler for the home search field. On the keyboard's search action it stores the
 * typed text as the keyword, clears the filter type, reloads the home content and hides the soft
 * keyboard.
 */
package com.albeto.app.screens;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class HomeSearchEditorListener implements TextView.OnEditorActionListener {
    final FO_Home home;

    HomeSearchEditorListener(FO_Home foHome) {
        this.home = foHome;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            home.searchKeyword = home.searchEdit.getText().toString();
            home.filterType = "";

            home.loadHome();

            InputMethodManager imm =
                    (InputMethodManager) home.getSystemService(Context.INPUT_METHOD_SERVICE);

            imm.hideSoftInputFromWindow(home.searchEdit.getWindowToken(), 0);

            return true;
        }
        // Returning false for any other action leaves it to default handling, while the true above
        // marks the search action as consumed.
        return false;
    }
}
