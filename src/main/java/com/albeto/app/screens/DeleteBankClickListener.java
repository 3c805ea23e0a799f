/*
 * On click, asks the user in a dialog to confirm deleting a bank account; the dialog is built on
 * the adapter's context with a localized message and an empty title.
 */
package com.albeto.app.screens;

import android.app.AlertDialog;
import android.view.View;

class DeleteBankClickListener implements View.OnClickListener{

    final Referral_Cashout.ReferralAdapter adapter;
    final OrderInfo account;

    DeleteBankClickListener(Referral_Cashout.ReferralAdapter adapter, OrderInfo account){
        this.adapter = adapter;
        this.account = account;
    }

    @Override
    public void onClick(View arg0) {
        AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
        builder.setTitle("");
        builder.setMessage(adapter.outer.localizedResources.getString(R.string.confirmation_delete_bank));

        // Both button listeners receive this object, which carries the adapter and the bank
        // account to act on.
        builder.setPositiveButton("OK", new ConfirmRetryListener(this));

        builder.setNegativeButton("Cancel", new OwnerDialogCancelListener(this));
        builder.show();
    }
}
