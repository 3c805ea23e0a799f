/*
 * Expands the Membership_List bottom sheet fully, then asks the list to filter available companies
 * with an empty query string.
 */
package com.albeto.app.screens;

import android.view.View;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

class MembershipListClickListener implements View.OnClickListener {
    final Membership_List membershipList;

    MembershipListClickListener(Membership_List membership_List) {
        this.membershipList = membership_List;
    }

    @Override
    public void onClick(View view) {
        membershipList.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        membershipList.filterAvailableCompanies("");
    }
}
