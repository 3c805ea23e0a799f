/*
 * Handles a swipe on a referral company row. A company that is joined and allowed to leave gets a
 * removal confirmation. Any other company gets an error dialog, and the approved-company list is
 * fetched again.
 */
package com.albeto.app.screens;

import android.app.AlertDialog;
import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

class ReferralSwipeCallback extends SwipeDeleteCallback {
    final Referral_List referralList;

    ReferralSwipeCallback(Referral_List referralList, Context context) {
        super(context);
        this.referralList = referralList;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {
        // The position is read at swipe time and handed to the removal listener, which acts on
        // that index later.
        int swipedPosition = viewHolder.getAdapterPosition();
        Referral_List.CompanyItem c = this.referralList.groups.get(swipedPosition);

        System.out.println(" sfdkfjslkjfld " + c.isJoined() + " " + c.isAllowLeave());
        // Removal needs both flags; joined but not allowed to leave, or not joined at all, falls
        // through to the error path.
        if (c.isJoined() && c.isAllowLeave()) {
            AlertDialog.Builder builder1 = new AlertDialog.Builder(this.referralList.context);
            builder1.setTitle(this.referralList.localizedResources.getString(R.string.remove));
            builder1.setMessage(this.referralList.localizedResources.getString(R.string.remove_referral_message));
            builder1.setPositiveButton("OK", new RemoveAgentListener(this, swipedPosition));

            // Cancelling goes to ConfirmRefreshDialogListener rather than simply closing the
            // dialog.
            builder1.setNegativeButton(this.referralList.localizedResources.getString(R.string.cancel), new ConfirmRefreshDialogListener(this));
            AlertDialog alert11 = builder1.create();
            alert11.show();
            return;
        }
        AlertDialog.Builder builder1 = new AlertDialog.Builder(this.referralList.context);
        builder1.setTitle(this.referralList.localizedResources.getString(R.string.error));
        builder1.setMessage(this.referralList.localizedResources.getString(R.string.unable_to_remove_agent));
        builder1.setPositiveButton("OK", new CancelAlertClickListener(this));
        AlertDialog alert11 = builder1.create();
        alert11.show();
        // The reload starts at once, without waiting for the error dialog to close.
        this.referralList.new FetchApprovedCompaniesTask().execute(new String[0]);
    }
}
