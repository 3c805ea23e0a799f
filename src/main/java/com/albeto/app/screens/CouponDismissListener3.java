/*
 * Dismisses the Dialog supplied at construction when the attached view is clicked; the
 * Coupon_Activity_V2 screen itself keeps running.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

class CouponDismissListener3 implements View.OnClickListener {
    final Coupon_Activity_V2 activity;
    final Dialog dialog;
    CouponDismissListener3(Coupon_Activity_V2 couponActivity, Dialog dialog) {
        activity = couponActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
