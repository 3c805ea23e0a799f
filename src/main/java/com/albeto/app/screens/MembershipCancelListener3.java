/*
 * Dialog button handler that only cancels its dialog; the stored membership package list is never
 * read.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class MembershipCancelListener3 implements DialogInterface.OnClickListener {
    final Membership_Package_List list;

    MembershipCancelListener3(Membership_Package_List packageList) {
        list = packageList;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.cancel();
    }
}
