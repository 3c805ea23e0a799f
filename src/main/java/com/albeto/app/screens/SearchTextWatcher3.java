/*
 * Shows or hides the search results area as the key code input changes, based on the field's whole
 * current text rather than the edited span.
 */
package com.albeto.app.screens;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class SearchTextWatcher3 implements TextWatcher{
    final Home_KeyCode_Custom outer;
    SearchTextWatcher3(Home_KeyCode_Custom outer){
        this.outer = outer;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start,
                                  int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before,
                              int count) {
        // For example, typing 4 shows the container, and deleting it again sets GONE, which also
        // frees its layout space. The clear button ends up visible in both cases.
        if (outer.codeInput.getText().toString().length() > 0) {
            outer.clearButton.setVisibility(View.VISIBLE);
            outer.searchContainer.setVisibility(View.VISIBLE);

        } else {
            outer.clearButton.setVisibility(View.VISIBLE);
            outer.searchContainer.setVisibility(View.GONE);
        }
    }
}
