/*
 * Asks for confirmation before deleting a bank account on the cashout add screen. A tap shows an
 * alert whose OK button goes to ConfirmFetchClickListener and whose Cancel button goes to
 * CancelDialogClickListener8, each given this listener to reach the screen.
 */
package com.albeto.app.screens;

import android.app.AlertDialog;
import android.view.View;

class DeleteBankClickListener2 implements View.OnClickListener {
    final Referral_Cashout_Add addScreen;


    DeleteBankClickListener2(Referral_Cashout_Add addScreen) {
        super();

        this.addScreen = addScreen;
    }


    @Override
    public void onClick(View paramView) {
        // When isNewAccount is true, the tap does nothing and no dialog is shown.
        if (!this.addScreen.isNewAccount) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.addScreen);
            builder.setTitle("");
            builder.setMessage(this.addScreen.resources
                .getString(R.string.confirmation_delete_bank));
            builder.setPositiveButton("OK", new ConfirmFetchClickListener(this));
            builder.setNegativeButton("Cancel", new CancelDialogClickListener8(this));
            builder.show();
        }
    }
}
