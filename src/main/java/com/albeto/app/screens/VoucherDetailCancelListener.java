/*
 * Dialog button handler on the voucher detail page that only cancels the dialog; cancelling also
 * fires any cancel listener registered on that dialog.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class VoucherDetailCancelListener implements DialogInterface.OnClickListener {
    final PO_Voucher_Detail voucherDetail;

    VoucherDetailCancelListener(PO_Voucher_Detail voucherDetail) {
        this.voucherDetail = voucherDetail;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Just close the dialog without any further action
        dialog.cancel();
    }
}
