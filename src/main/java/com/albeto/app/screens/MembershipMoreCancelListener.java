/*
 * Dialog button handler whose one action is to cancel the dialog that was clicked, closing it
 * without any further work.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class MembershipMoreCancelListener implements DialogInterface.OnClickListener {
    final Membership_Package_List_More activity;

    MembershipMoreCancelListener(Membership_Package_List_More activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
