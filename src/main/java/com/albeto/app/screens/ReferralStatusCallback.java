/*
 * Chooses what a tap on a referral customer does, based on that customer's status. The position
 * argument is not read. For the "pending" case, both dialog buttons get this callback, so their
 * listeners can reach the customer and the adapter.
 */
package com.albeto.app.screens;

import android.app.AlertDialog;
import android.widget.Toast;

class ReferralStatusCallback implements SelectionListener {
    final Referral_Details.Customer referral;
    final Referral_Details.CustomerAdapter outer;

    ReferralStatusCallback(Referral_Details.CustomerAdapter adapter, Referral_Details.Customer referral) {
        this.outer = adapter;
        this.referral = referral;
    }

    @Override
    public void onSelected(int position) {
        // The status decides the action: "neutral" sends a request, "pending" asks before cancelling,
        // any other value shows the already-a-member toast.
        if (referral.getStatus().equals("neutral")) {
            // The invitation task gets the customer id and the adapter's dialog.
            outer.details.new SendInvitationTask(referral.getId(), outer.dialog).execute(new String[0]);
        } else if (referral.getStatus().equals("pending")) {
            // The confirm dialog is built on the details screen's context. Its title and buttons
            // come from localizedResources, while its message comes from getString.
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(outer.details.context);
            alertDialogBuilder.setTitle(outer.details.localizedResources.getString(R.string.cancel_request));
            alertDialogBuilder.setMessage(outer.details.getString(R.string.you_already_send_referrer_request_to_this_person_would_you_like_to_cancel_the_request));
            alertDialogBuilder.setNegativeButton(outer.details.localizedResources.getString(R.string.cancel), new RedeemCancelDialogListener(this));
            alertDialogBuilder.setPositiveButton(outer.details.localizedResources.getString(R.string.proceed), new ReferralConfirmListener2(this));
            alertDialogBuilder.show();
        } else {
            // A period is appended to the localized message.
            Toast.makeText(outer.details.context, outer.details.localizedResources.getString(R.string.sorry_this_customer_already_a_member_to_this_merchant) + ".", Toast.LENGTH_LONG).show();
        }
    }
}
