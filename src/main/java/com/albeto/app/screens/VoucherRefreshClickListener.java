/*
 * Refreshes the redeem button state on the voucher details screen when the attached view is
 * tapped.
 */
package com.albeto.app.screens;

import android.view.View;

class VoucherRefreshClickListener implements View.OnClickListener {
    final Voucher_Details_V2 voucherDetails;

    VoucherRefreshClickListener(Voucher_Details_V2 voucherDetails) {
        this.voucherDetails = voucherDetails;
    }

    @Override 
    public void onClick(View view) {
        // The button is updated with the flag set to false on every click.
        this.voucherDetails.updateRedeemButton(false);
    }
}
