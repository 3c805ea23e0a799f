/*
 * When the bank-picking dialog closes, refreshes the bank name field of the owning
 * Referral_Cashout_Add screen from its banks list.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class BankSelectDismissListener implements DialogInterface.OnDismissListener {
    private final Referral_Cashout_Add add;

    BankSelectDismissListener(Referral_Cashout_Add add) {
        this.add = add;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        add.bankNameInput.setHint(add.resources.getString(R.string.set_bank));
        // Cleared first so the field shows only the hint when no bank is selected.
        add.bankNameInput.setText("");
        for (int i = 0; i < add.banks.size(); i++) {
            Referral_Cashout_Add.BankItem item = add.banks.get(i);
            // The loop does not stop at a match, so if several items are selected the last one's
            // name is what stays.
            if (item.isSelected()) {
                add.bankNameInput.setText(item.getName());
            }
        }
    }
}
