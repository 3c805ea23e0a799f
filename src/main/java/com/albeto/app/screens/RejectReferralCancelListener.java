package com.albeto.app.screens;

import android.content.DialogInterface;

class RejectReferralCancelListener implements DialogInterface.OnClickListener {

    final RejectReferralClickListener listener;

    RejectReferralCancelListener(RejectReferralClickListener listener) {
        this.listener = listener;
    }

    /**
     * Only closes the dialog; this button triggers nothing else.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
