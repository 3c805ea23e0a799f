/*
 * Click handler that closes the coupon screen by calling finish on it; no other state is touched.
 */
package com.albeto.app.screens;

import android.view.View;

class CouponCloseClickListener implements View.OnClickListener {
    final EC_Cart_Coupon couponScreen;

    CouponCloseClickListener(EC_Cart_Coupon coupon) {
        couponScreen = coupon;
    }

    @Override
    public void onClick(View view) {
        couponScreen.finish();
    }
}
