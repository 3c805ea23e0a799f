/*
 * Dialog button handler for Membership_List that cancels the dialog raising the click, whichever
 * button index i was pressed.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class MembershipCancelListener2 implements DialogInterface.OnClickListener {
    final Membership_List memList;

    MembershipCancelListener2(Membership_List membership_List) {
        this.memList = membership_List;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
