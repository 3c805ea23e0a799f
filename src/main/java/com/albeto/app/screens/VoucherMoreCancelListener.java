/*
 * Dialog button listener that only cancels the dialog; the VoucherReferral_More reference it holds
 * is not used.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class VoucherMoreCancelListener implements DialogInterface.OnClickListener {
    final VoucherReferral_More more;

    VoucherMoreCancelListener(VoucherReferral_More more) {
        this.more = more;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
