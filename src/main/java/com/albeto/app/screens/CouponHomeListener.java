/*
 * Returns to Home_C3. With CLEAR_TOP and SINGLE_TOP, a running Home_C3 is reused and the
 * activities above it are closed.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class CouponHomeListener implements View.OnClickListener {
    final Coupon_Activity activity;

    CouponHomeListener(Coupon_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(activity.context, Home_C3.class);
        i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(i);
    }
}
