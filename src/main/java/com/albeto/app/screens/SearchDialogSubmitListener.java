package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

/**
 * Starts a search with the entered text, if any, and closes the dialog.
 */
class SearchDialogSubmitListener implements View.OnClickListener {
	final TravelReviewFragment2 outer;
	final EditText input;
	final String query;
	final Dialog dialog;

	SearchDialogSubmitListener(TravelReviewFragment2 outer, EditText input, String query, Dialog dialog) {
		this.outer = outer;
		this.input = input;
		this.query = query;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// The text is passed as typed; PostReviewTask encodes it for the URL.
		String query = input.getText().toString();
		// Empty input starts no search, but the dialog still closes.
		if (query.length() > 0) {
			// this.query is the value given at construction, and query is the typed text.
			outer.new PostReviewTask(this.query, query).execute();
		}
		dialog.dismiss();
	}
}
