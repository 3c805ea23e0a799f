/*
 * Dialog button handler that cancels its dialog, which dismisses it and runs any cancel listener
 * set on it; the button index is not checked.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class ReferralCancelListener implements DialogInterface.OnClickListener {
    final JoinMembershipClickListener listener;

    ReferralCancelListener(JoinMembershipClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
