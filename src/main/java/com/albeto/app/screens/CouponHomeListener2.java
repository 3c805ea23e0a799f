/*
 * Returns to the Home_C3 screen from the staff coupon screen.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class CouponHomeListener2 implements View.OnClickListener {
    final Coupon_Staff_Main activity;

    CouponHomeListener2(Coupon_Staff_Main couponStaffMain) {
        activity = couponStaffMain;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity.context, Home_C3.class);
        // With CLEAR_TOP and SINGLE_TOP, an existing Home_C3 in the task is brought forward and
        // the screens above it are closed.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }
}
