package com.albeto.app.screens;

import android.view.View;

/**
 * Click handler for the voucher detail screen.
 */
class VoucherDetailClickListener2 implements View.OnClickListener {
    final PO_Voucher_Detail voucherDetail;

    VoucherDetailClickListener2(PO_Voucher_Detail voucherDetail) {
        this.voucherDetail = voucherDetail;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Opens the outlet list of the held detail screen, without booking.
        this.voucherDetail.showOutletDialog(false);
    }
}
