package com.albeto.app.screens;

import android.view.View;

/**
 * Each click calls updateRedeemButton with false.
 */
class VoucherRefreshClickListener implements View.OnClickListener {
    final Voucher_Details_V2 voucherDetails;

    VoucherRefreshClickListener(Voucher_Details_V2 voucher_details_v2) {
        this.voucherDetails = voucher_details_v2;
    }

    @Override 
    public void onClick(View view) {
        this.voucherDetails.updateRedeemButton(false);
    }
}
