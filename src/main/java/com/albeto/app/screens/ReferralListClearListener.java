/*
 * Clears the referral list search. It resets the icon to the grey search icon, empties the input
 * and parses the available companies again with an empty filter.
 */
package com.albeto.app.screens;

import android.view.View;

class ReferralListClearListener implements View.OnClickListener {
    final Referral_List list;

    ReferralListClearListener(Referral_List list) {
        this.list = list;
    }

    @Override
    public void onClick(View v) {
        list.searchIcon.setImageResource(R.drawable.ic_search_grey);
        list.searchInput.setText("");
        list.parseAvailableCompanies("");
    }
}
