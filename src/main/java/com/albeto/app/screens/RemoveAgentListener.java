/*
 * Dialog button handler that removes an agent entry from the referral list once the user confirms.
 * It reads the company id at the given position, starts a LeaveCompanyTask for it and removes that
 * row from the adapter. It then shows a long snackbar whose action passes the same id to
 * VendorCallbackClickListener, and finally cancels the dialog.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;
import android.graphics.Color;

class RemoveAgentListener implements DialogInterface.OnClickListener {
    final ReferralSwipeCallback owner;
    final int position;

    RemoveAgentListener(ReferralSwipeCallback owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        String companyId;
        TextView textView;

        // The id is read before removeItem runs, so it comes from the entry at this position while
        // that row is still in place.
        companyId = owner.referralList.groups.get(position).getCompanyId();
        owner.referralList.new LeaveCompanyTask(companyId).execute(new String[0]);
        owner.referralList.groupAdapter.removeItem(position);
        Snackbar snackbar = Snackbar.make(owner.referralList.mainFragment, owner.referralList.localizedResources.getString(R.string.agent_removed), Snackbar.LENGTH_LONG);
        snackbar.setAction(owner.referralList.localizedResources.getString(R.string.reapply_agent), new VendorCallbackClickListener(this, companyId));
        textView = snackbar.getView().findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        snackbar.setActionTextColor(Color.YELLOW);
        snackbar.show();
        dialogInterface.cancel();
    }
}
