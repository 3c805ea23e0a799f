/*
 * Click listener that finishes the coupon staff allocation activity, closing the screen and
 * returning to the one below it.
 */
package com.albeto.app.screens;

import android.view.View;

class CloseClickListener3 implements View.OnClickListener {
    final Coupon_Staff_Allocation couponStaffAllocation;

    CloseClickListener3(Coupon_Staff_Allocation coupon_Staff_Allocation) {
        this.couponStaffAllocation = coupon_Staff_Allocation;
    }

    @Override
    public void onClick(View view) {
        this.couponStaffAllocation.finish();
    }
}
