/*
 * Click handler that closes the redeem voucher dialog passed in at construction and does not
 * finish the coupon screen behind it.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

class RedeemVoucherExitListener implements View.OnClickListener {
    final Dialog dialog;
    final Coupon_Activity_V2 activity;
    RedeemVoucherExitListener(Coupon_Activity_V2 activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
    public void onClick(View view) {
        dialog.dismiss();
    }
}
