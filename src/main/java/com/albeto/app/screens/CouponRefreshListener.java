/*
 * Click handler that calls setupViews() on its Coupon_Activity_V2 again, so that screen's view
 * setup reruns on every click.
 */
package com.albeto.app.screens;

import android.view.View;

class CouponRefreshListener implements View.OnClickListener {
    final Coupon_Activity_V2 couponActivity;

    CouponRefreshListener(Coupon_Activity_V2 couponActivity) {
        this.couponActivity = couponActivity;
    }

    @Override
    public void onClick(View view) {
        this.couponActivity.setupViews();
    }
}
