/*
 * Asks for confirmation before removing a membership on Membership_Details. The click only shows
 * the dialog; the OK and cancel actions are handled by listeners that receive this listener as
 * their owner.
 */
package com.albeto.app.screens;

import android.app.AlertDialog;
import android.view.View;

class MembershipRemoveListener implements View.OnClickListener {
    final Membership_Details details;

    MembershipRemoveListener(Membership_Details details) {
        this.details = details;
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(details.context);
        builder.setTitle(details.resources.getString(R.string.remove_membership));
        builder.setMessage(details.resources.getString(R.string.remove_membership_msg))
                .setPositiveButton("OK", new MembershipRefreshClickListener(this))
                .setNegativeButton(details.resources.getString(R.string.cancel), new DialogCancelListener2(this));
        builder.show();
    }
}
