/*
 * Closes the membership merchant list on click by finishing the activity, which returns to the
 * previous screen.
 */
package com.albeto.app.screens;

import android.view.View;

class MembershipListCloseListener implements View.OnClickListener {

    final Membership_Merchant_List list;

    MembershipListCloseListener(Membership_Merchant_List list) {
        this.list = list;
    }

    @Override
    public void onClick(View v) {
        list.finish();
    }
}
