/*
 * Refresh button for the voucher details screen that reloads the same voucher by passing the
 * screen's own voucherReceiveId back to reloadVoucher.
 */
package com.albeto.app.screens;

import android.view.View;

class VoucherRefreshListener implements View.OnClickListener {
    final Voucher_Details_V2 voucherDetails;

    VoucherRefreshListener(Voucher_Details_V2 voucherDetails) {
        this.voucherDetails = voucherDetails;
    }

    @Override
    public void onClick(View view) {
        voucherDetails.reloadVoucher(voucherDetails.voucherReceiveId);
    }
}
