/*
 * Applies a coupon code typed on the cart coupon screen by running ApplyCouponTask with the
 * trimmed text.
 */
package com.albeto.app.screens;

import android.view.View;

class CouponApplyClickListener2 implements android.view.View.OnClickListener {
    final EC_Cart_Coupon cartCoupon;

    CouponApplyClickListener2(EC_Cart_Coupon eC_Cart_Coupon) {
        this.cartCoupon = eC_Cart_Coupon;
    }

    @Override
    public void onClick(View view) {
        // Input that is empty after trimming, such as "   ", does nothing, so no request is sent.
        String trim = this.cartCoupon.couponInput.getText().toString().trim();
        if (!trim.isEmpty()) {
            EC_Cart_Coupon.hideKeyboard(this.cartCoupon);
            this.cartCoupon.new ApplyCouponTask(trim).execute(new String[0]);
            // The trimmed code was already passed to the task, so clearing the field here does not
            // affect the request.
            this.cartCoupon.couponInput.setText("");
            this.cartCoupon.couponInput.clearFocus();
        }
    }
}
