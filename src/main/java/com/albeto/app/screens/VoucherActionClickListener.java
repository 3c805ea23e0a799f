/*
 * Action button on Voucher_Details_V2 that picks one outcome in priority order. limitReached
 * proceeds with booking; otherwise redeemedFlag opens the redeem dialog, redeemHidden shows when
 * the voucher becomes available, and usageCapReached shows the limit dialog. If none of these is
 * set, the click does nothing.
 */
package com.albeto.app.screens;

import android.app.AlertDialog;
import android.view.View;

class VoucherActionClickListener implements View.OnClickListener {
    final Voucher_Details_V2 voucher;

    VoucherActionClickListener(Voucher_Details_V2 voucher){this.voucher = voucher;}

    @Override
    public void onClick(View v) {
        if(voucher.limitReached){
            voucher.proceedWithBooking();
        } else {
            if (voucher.redeemedFlag) {
                // Only the first voucher is used, so vouchers must hold at least one entry on this
                // path and on the redeemHidden path.
                voucher.showRedeemDialog(voucher.vouchers.get(0).getVoucherId(), voucher.vouchers.get(0).getCode(), voucher.vouchers.get(0).getReference());
            } else if(voucher.redeemHidden){
                AlertDialog.Builder builder = new AlertDialog.Builder(voucher.context);
                builder.setTitle("");
                builder.setMessage(voucher.resources.getString(R.string.this_voucher_will_be_available_for_redemption_by) + " " + voucher.formatDate(voucher.vouchers.get(0).getStartDate(),"date"));
                builder.setNegativeButton("Close", new DialogCancelListener11(this));
                AlertDialog alert = builder.create();
                alert.show();
            } else if (voucher.usageCapReached) {
                voucher.showLimitDialog();
            }
        }
    }
}
