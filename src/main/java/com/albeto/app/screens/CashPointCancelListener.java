/*
 * Button handler that cancels the dialog it belongs to.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class CashPointCancelListener implements DialogInterface.OnClickListener {
    private final ReferralCashPointTxn_More more;

    CashPointCancelListener(ReferralCashPointTxn_More more) {
        this.more = more;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // cancel() runs the dialog's cancel listener, if one is set, and then dismisses it.
        dialog.cancel();
    }
}
