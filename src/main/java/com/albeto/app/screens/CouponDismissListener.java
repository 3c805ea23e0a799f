/*
 * Closes the dialog it was built with when the view it is attached to is clicked; the coupon
 * activity is only held in a field.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

class CouponDismissListener implements View.OnClickListener {
    final Coupon_Activity couponActivity;
    final Dialog dialog;

    CouponDismissListener(Coupon_Activity couponActivity, Dialog dialog) {
        this.couponActivity = couponActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
