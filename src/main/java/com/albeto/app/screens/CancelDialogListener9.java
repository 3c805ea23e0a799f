/*
 * Dialog button handler that cancels the dialog whose button was pressed; the button index passed
 * in does not change what happens.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class CancelDialogListener9 implements DialogInterface.OnClickListener {
    final MembershipClickListener membershipClickListener;

    CancelDialogListener9(MembershipClickListener membershipClickListener) {
        this.membershipClickListener = membershipClickListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
