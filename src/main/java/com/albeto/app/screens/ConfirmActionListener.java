/*
 * Confirms a referral cashout cancel by starting the cancel task for the chosen item, then closes
 * the dialog.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class ConfirmActionListener implements DialogInterface.OnClickListener {
    final ReferralCashoutCancelListener cancelListener;
    ConfirmActionListener(ReferralCashoutCancelListener cancelListener){
        this.cancelListener = cancelListener;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The task is an inner instance of the screen, reached through the cancel listener's
        // adapter, and is given the id of that listener's item.
        cancelListener.adapter.screen.new ReferralCashoutCancelTask(cancelListener.item.getId()).execute();
        dialog.dismiss();
    }
}
