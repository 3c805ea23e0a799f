/*
 * Calls finish() on Membership_Package_List when the attached view is clicked, which closes that
 * activity.
 */
package com.albeto.app.screens;

import android.view.View;

/**
 * Click listener that closes Membership_Package_List.
 */
class MembershipListClickListener4 implements View.OnClickListener {

    final Membership_Package_List list;

    MembershipListClickListener4(Membership_Package_List list) {
        this.list = list;
    }

    @Override
    public void onClick(View view) {
        list.finish();
    }
}
