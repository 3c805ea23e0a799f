package com.albeto.app.screens;

import android.view.View;

/**
 * Opens the date range dialog of the package list on tap.
 */
class MembershipListClickListener3 implements View.OnClickListener {
    private final Membership_Package_List packageList;

    MembershipListClickListener3(Membership_Package_List packageList) {
        this.packageList = packageList;
    }

    @Override
    public void onClick(View v) {
        packageList.showDateDialog();
    }
}
