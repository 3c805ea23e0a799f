/*
 * Clears the company search: puts back the grey search icon, empties the text field and reruns
 * filterAvailableCompanies with an empty query.
 */
package com.albeto.app.screens;

import android.view.View;

class MembershipClearListener implements View.OnClickListener {
    final Membership_List screen;

    MembershipClearListener(Membership_List membershipList) {
        this.screen = membershipList;
    }

    @Override
    public void onClick(View v) {
        this.screen.searchImage.setImageResource(R.drawable.ic_search_grey);
        this.screen.companySearch.setText("");
        this.screen.filterAvailableCompanies("");
    }
}
