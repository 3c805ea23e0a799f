package com.albeto.app.screens;

import android.content.DialogInterface;

class ConfirmActionListener implements DialogInterface.OnClickListener {
    final ReferralCashoutCancelListener pending;
    ConfirmActionListener(ReferralCashoutCancelListener pending){
        this.pending = pending;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The cancel request for the bound item starts before the confirm dialog closes.
        pending.adapter.screen.new ReferralCashoutCancelTask(pending.item.getId()).execute();
        dialog.dismiss();
    }
}
