/*
 * Negative-button handler that cancels the dialog; cancel, unlike dismiss, also runs any
 * OnCancelListener set on it.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class MembershipCancelListener implements DialogInterface.OnClickListener {

    final Membership_Details detailsScreen;

    MembershipCancelListener(Membership_Details detailsScreen) {
        this.detailsScreen = detailsScreen;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
