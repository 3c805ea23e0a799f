package com.albeto.app.screens;

import android.view.View;

class MembershipSearchClearListener implements View.OnClickListener {
    final Membership_Package_List list;

    MembershipSearchClearListener(Membership_Package_List membership_Package_List) {
        this.list = membership_Package_List;
    }

    @Override
    public void onClick(View view) {
        // The fetch starts with the company id and an empty term. Only then is the input
        // cleared and the clear button hidden.
        this.list.new FetchPackagesTask(this.list.companyId, "").execute(new String[0]);
        this.list.placesInput.setText("");
        this.list.clearSearchButton.setVisibility(View.GONE);
    }
}
