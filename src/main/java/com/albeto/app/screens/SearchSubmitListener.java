/*
 * Posts a review reply from a dialog's text field: nonempty input starts a ReviewReplyPostTask
 * with the stored query, and the dialog closes either way.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

class SearchSubmitListener implements View.OnClickListener {

    final String query;
    final EditText input;
    final Dialog dialog;
    final TravelReviewFragment owner;

    SearchSubmitListener(TravelReviewFragment owner, EditText input, String query, Dialog dialog) {
        this.owner = owner;
        this.input = input;
        this.query = query;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Spaces become %20 before the length check, so input of a single space still counts as
        // nonempty, and "a b" is sent as a%20b.
        String searchValue = this.input.getText().toString().replace(" ", "%20");
        if (searchValue.length() > 0) {
            this.owner.new ReviewReplyPostTask(this.query, searchValue).execute(new String[0]);
        }
        this.dialog.dismiss();
    }
}
