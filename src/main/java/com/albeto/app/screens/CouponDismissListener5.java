package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

class CouponDismissListener5 implements View.OnClickListener {
    final Coupon_Activity_V2 coupon;
    final Dialog dialog;

    CouponDismissListener5(Coupon_Activity_V2 v, Dialog dialog) {
        this.coupon = v;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        // Closes only the dialog; the coupon screen stays open.
        this.dialog.dismiss();
    }
}
