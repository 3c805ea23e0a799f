/*
 * A click on the attached view finishes the coupon activity given at construction.
 */
package com.albeto.app.screens;

import android.view.View;

class FinishClickListener2 implements View.OnClickListener {
    final Coupon_Activity activity;

    FinishClickListener2( Coupon_Activity couponActivity ) {
        activity = couponActivity;
    }

    public void onClick( View view ) {
        activity.finish();
    }
}
