/*
 * Clears the package search on click: pageNumber goes back to 1, a new ProductPageTask starts for
 * companyId with an empty second argument, the search box text is cleared and the clear button is
 * hidden.
 */
package com.albeto.app.screens;

import android.view.View;

class MembershipResetListener implements View.OnClickListener {
    final Membership_Package_List_More packageList;

    MembershipResetListener(Membership_Package_List_More packageList) {
        this.packageList = packageList;
    }

    @Override
    public void onClick(View view) {
        this.packageList.pageNumber = 1;
        this.packageList.new ProductPageTask(this.packageList.companyId, "").execute(new String[0]);
        this.packageList.placesInput.setText("");
        this.packageList.clearSearchButton.setVisibility(View.GONE);
    }
}
