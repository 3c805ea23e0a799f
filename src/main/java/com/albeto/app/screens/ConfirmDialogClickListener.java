package com.albeto.app.screens;

import android.content.DialogInterface;

/**
 * Starts the withdraw task for the selected item and dismisses both dialogs.
 */
class ConfirmDialogClickListener implements DialogInterface.OnClickListener {
  final CancelWithdrawListener owner;
  ConfirmDialogClickListener(CancelWithdrawListener owner) { this.owner = owner; }
  @Override public void onClick(DialogInterface d, int w) {
    // Uses the selected withdrawal's id. The task starts before the confirm dialog d and the
    // owner's dialog are dismissed.
    Referral_Report.CashOutCancelTask withdraw =
        owner.owner.outer.new CashOutCancelTask(owner.txn.getId());
    withdraw.execute();
    d.dismiss();
    owner.owner.dialog.dismiss();
  }
}
