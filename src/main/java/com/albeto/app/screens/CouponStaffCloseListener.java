/*
 * Finishes the staff coupon activity when the close view is tapped, which removes it from the back
 * stack.
 */
package com.albeto.app.screens;

import android.view.View;

class CouponStaffCloseListener implements View.OnClickListener {
    final Coupon_Staff_Main activity;

    CouponStaffCloseListener(Coupon_Staff_Main activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
