/*
 * Text watcher for the voucher group list's search box that toggles three views as the text
 * changes. Any text shows the result layout and hides the placeholder icon, while empty text
 * reverses those two. Only onTextChanged does any work; the other two callbacks are empty.
 */
package com.albeto.app.screens;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

class SearchTextWatcher implements TextWatcher {
    final Voucher_List_GroupList groupList;
    final EditText searchInput;
    final ImageView iconView;
    final LinearLayout resultLayout;
    final ImageView placeholderIcon;

    SearchTextWatcher(Voucher_List_GroupList groupList, EditText editText, ImageView imageView, LinearLayout linearLayout, ImageView placeholderIcon) {
        this.groupList = groupList;
        this.searchInput = editText;
        this.iconView = imageView;
        this.resultLayout = linearLayout;
        this.placeholderIcon = placeholderIcon;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The length is read from the EditText rather than from s; both hold the new text when
        // onTextChanged runs.
        if (this.searchInput.getText().toString().length() > 0) {
            this.iconView.setVisibility(View.VISIBLE);
            this.resultLayout.setVisibility(View.VISIBLE);
            this.placeholderIcon.setVisibility(View.GONE);
            return;
        }
        // iconView is made visible in both branches, so clearing the box never hides it.
        this.iconView.setVisibility(View.VISIBLE);
        this.resultLayout.setVisibility(View.GONE);
        this.placeholderIcon.setVisibility(View.VISIBLE);
    }
}
