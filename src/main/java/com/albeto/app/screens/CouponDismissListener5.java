/*
 * Closes the dialog it was built with when the bound view is clicked.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

class CouponDismissListener5 implements View.OnClickListener {
    final Coupon_Activity_V2 coupon;
    final Dialog dialog;

    CouponDismissListener5(Coupon_Activity_V2 coupon, Dialog dialog) {
        this.coupon = coupon;
        this.dialog = dialog;
    }

    /**
     * dismiss closes the dialog without firing any cancel listener.
     */
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
