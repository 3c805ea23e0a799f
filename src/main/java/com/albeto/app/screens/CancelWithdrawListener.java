/*
 * Click handler for a row of the referral cash-transaction list that asks the user to confirm
 * cancelling a pending withdrawal. The confirm and dismiss listeners both receive this object, so
 * they can reach the transaction and its adapter through it.
 */
package com.albeto.app.screens;

import android.app.AlertDialog;
import android.view.View;

import java.util.Locale;

class CancelWithdrawListener implements View.OnClickListener {
    final Referral_Report.CashTxnAdapter owner;
    final ListingItem2 txn;

    CancelWithdrawListener(final Referral_Report.CashTxnAdapter owner, final ListingItem2 txn) {
        this.owner = owner;
        this.txn = txn;
    }

    @Override
    public void onClick(View v) {
        // Only an entry whose status is exactly "pending" can be cancelled. Clicks on any
        // other entry do nothing.
        if (txn.getStatus().equals("pending")) {
            final android.app.AlertDialog.Builder confirmAlert = new android.app.AlertDialog.Builder(owner.context);
            confirmAlert.setTitle(owner.outer.localizedResources.getString(R.string.confirmation));
            // The amount always has two decimals and a dot separator, whatever the device locale.
            // For example, 12.5 becomes "12.50", followed by the currency and a question mark.
            confirmAlert.setMessage(owner.outer.localizedResources.getString(R.string.would_you_like_to_cancel_withdraw_request) + " " + String.format(Locale.US, "%.2f", txn.getAmount()) + " " + txn.getCurrency() + " ?");
            confirmAlert.setPositiveButton(owner.outer.localizedResources.getString(R.string.continue_text), new ConfirmDialogClickListener(CancelWithdrawListener.this));
            confirmAlert.setNegativeButton(owner.outer.localizedResources.getString(R.string.cancel), new CancelWithdrawDismissListener(CancelWithdrawListener.this));
            confirmAlert.show();
        }
    }
}
