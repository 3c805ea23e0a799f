/*
 * Click handler for a voucher entry in a coupon dialog. It opens the redeem popup for the voucher
 * code and value captured at construction, then dismisses the dialog it came from.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

class CouponVoucherClickListener implements View.OnClickListener {
    final Coupon_Activity_V2 activity;
    final String code;
    final String value;
    final Dialog dialog;

    CouponVoucherClickListener(Coupon_Activity_V2 activity, String code, String value, Dialog dialog) {
        this.activity = activity;
        this.code = code;
        this.value = value;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The code and value are fixed when this listener is built, so each voucher entry needs
        // its own listener instance.
        this.activity.showRedeemVoucherPopup("", this.code, this.value);
        this.dialog.dismiss();
    }
}
