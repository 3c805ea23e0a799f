/*
 * Click listener that closes the Coupon_Customer_Allocation activity it was built with, by calling
 * finish on any click.
 */
package com.albeto.app.screens;

import android.view.View;

class CouponAllocationFinishListener implements View.OnClickListener {
    final Coupon_Customer_Allocation allocation;

    @Override
    public void onClick(final View view) {
        allocation.finish();
    }

    CouponAllocationFinishListener(final Coupon_Customer_Allocation allocation) {
        this.allocation = allocation;
    }
}
