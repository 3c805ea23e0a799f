/*
 * Closes the QR dialog of Coupon_Staff_Activity when tapped.
 */
package com.albeto.app.screens;

import android.view.View;

class CouponDismissListener6 implements View.OnClickListener {
    private final Coupon_Staff_Activity activity;

    CouponDismissListener6(Coupon_Staff_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // qrDialog must already exist when this runs, or the call throws a NullPointerException.
        activity.qrDialog.dismiss();
    }
}
