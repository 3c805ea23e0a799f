/*
 * Starts a fresh keyword search on the travel listing screen, using the text in the dialog's box,
 * and then closes the dialog.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;
import android.widget.AutoCompleteTextView;

class SearchClickListener2 implements View.OnClickListener {

    final Travel_Listing_Activity activity;
    final AutoCompleteTextView input;
    final Dialog dialog;

    SearchClickListener2(Travel_Listing_Activity activity, AutoCompleteTextView input, Dialog dialog) {
        this.activity = activity;
        this.input = input;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String keyword = input.getText().toString();
        // An empty box does nothing and leaves the dialog open. The text is not trimmed, so spaces
        // alone still start a search.
        if (keyword.length() > 0) {
            // Old results are cleared and paging returns to page 1 before the load task starts, so
            // the new results replace the old list.
            activity.listings.clear();
            activity.keywords = keyword;
            activity.page = 1;
            activity.updateFilterButtons();
            activity.new ListingLoadTask().execute();
            activity.noItemLayout.setVisibility(View.GONE);
            dialog.dismiss();
        }
    }
}
