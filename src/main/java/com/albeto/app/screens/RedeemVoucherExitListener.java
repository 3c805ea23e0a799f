package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

class RedeemVoucherExitListener implements View.OnClickListener {
    final Dialog dialog;
    final Coupon_Activity_V2 activity;
    RedeemVoucherExitListener(Coupon_Activity_V2 couponActivityV2, Dialog dialog) {
        this.activity = couponActivityV2;
        this.dialog = dialog;
    }
    /**
     * Closes only the dialog it was built with. Nothing else runs.
     */
    public void onClick(View view) {
        dialog.dismiss();
    }
}
