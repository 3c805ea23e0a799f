/*
 * Runs a company search when a suggestion in the membership list's search box is tapped: it hides
 * the keyboard, filters the companies by the typed text and turns the search icon into an exit
 * icon.
 */
package com.albeto.app.screens;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

class MembershipSearchItemListener implements android.widget.AdapterView.OnItemClickListener {
    final Membership_List list;

    MembershipSearchItemListener(Membership_List list) {
        this.list = list;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
        // The text is read from the search field itself, not from the tapped item.
        String searchText = list.companySearch.getText().toString();
        System.out.println(" kfskfhksjfhksjfhkj " + searchText);

        InputMethodManager inputMethodManager = (InputMethodManager) list.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // The keyboard is hidden via the search field's window token, so this only works while
        // that field is attached to a window.
        inputMethodManager.hideSoftInputFromWindow(list.companySearch.getWindowToken(), 0);

        list.filterAvailableCompanies(searchText);

        // The icon changes after filtering, showing that a search is active.
        list.searchImage.setImageResource(R.drawable.ic_exit);
    }
}
