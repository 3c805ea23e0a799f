/*
 * Hides the soft keyboard when an item is picked from the listing screen's suggestion list.
 */
package com.albeto.app.screens;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;

class HideKeyboardOnItemClickListener implements AdapterView.OnItemClickListener {
    final Travel_Listing_Activity activity;
    final AutoCompleteTextView searchField;

    HideKeyboardOnItemClickListener(Travel_Listing_Activity activity, AutoCompleteTextView searchField) {
        this.activity = activity;
        this.searchField = searchField;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The token comes from the search field, so the keyboard opened for that field is closed.
        // If the field is not attached to a window, the token is null and nothing is hidden.
        imm.hideSoftInputFromWindow(searchField.getWindowToken(), 0);
    }
}
