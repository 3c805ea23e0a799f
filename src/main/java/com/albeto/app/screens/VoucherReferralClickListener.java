/*
 * Opens the voucher referral screen for the given voucher receive id, then closes the share dialog
 * that held the button.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class VoucherReferralClickListener implements View.OnClickListener {
    final String receiveId;
    final Voucher_Details_V2 voucherDetails;

    VoucherReferralClickListener(Voucher_Details_V2 voucherDetails, String receiveId) {
        this.voucherDetails = voucherDetails;
        this.receiveId = receiveId;
    }

    @Override
    public void onClick(View v) {
        Intent referral_more = new Intent(this.voucherDetails.context, VoucherReferral_More.class);
        referral_more.putExtra("voucher_receive_id", this.receiveId);
        this.voucherDetails.startActivity(referral_more);
        // Dismissed after the new screen is started; shareDialog must be non-null at this point.
        this.voucherDetails.shareDialog.dismiss();
    }
}
