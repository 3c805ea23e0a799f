/*
 * Click handler that dismisses the Dialog it was built with, so any view it is set on closes that
 * dialog when tapped, with no other effect.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

class CouponDismissListener2 implements View.OnClickListener {
    final Dialog dialog;
    final Coupon_Activity_V2 couponActivity;

    CouponDismissListener2(Coupon_Activity_V2 couponActivity, Dialog dialog) {
        this.couponActivity = couponActivity;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
