/*
 * Click handler that dismisses the activity's QR dialog; qrDialog is read at click time, so it
 * must exist by then.
 */
package com.albeto.app.screens;

import android.view.View;

class CouponDismissClickListener implements View.OnClickListener {
    final Coupon_Activity activity;

    CouponDismissClickListener(Coupon_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.qrDialog.dismiss();
    }
}
