/*
 * When an item in the AdapterView is clicked, hides the soft keyboard, reparses the available
 * companies from the search input's current text and switches the search icon to the exit image.
 */
package com.albeto.app.screens;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

class ReferralSearchItemListener implements AdapterView.OnItemClickListener {
    final Referral_List list;
    ReferralSearchItemListener(Referral_List list_) {
        list = list_;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The clicked position is not used; the filter text comes only from searchInput.
        String text = list.searchInput.getText().toString();
        System.out.println(" kfskfhksjfhksjfhkj "+text);
        InputMethodManager im = (InputMethodManager)list.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 asks to hide the keyboard tied to searchInput's window token.
        im.hideSoftInputFromWindow(list.searchInput.getWindowToken(), 0);
        list.parseAvailableCompanies(text);
        list.searchIcon.setImageResource(R.drawable.ic_exit);
    }
}
