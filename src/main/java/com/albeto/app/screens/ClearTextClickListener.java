/*
 * Empties the search field of the voucher group list when its clear control is clicked.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.EditText;

class ClearTextClickListener implements View.OnClickListener {
    final EditText searchText;
    final Voucher_List_GroupList groupList;

    ClearTextClickListener(Voucher_List_GroupList voucher_List_GroupList, EditText editText) {
        this.groupList = voucher_List_GroupList;
        this.searchText = editText;
    }

    @Override
    public void onClick(View v) {
        // Setting empty text counts as a text change, so any text watcher on the field runs as it
        // would for user edits.
        this.searchText.setText("");
    }
}
