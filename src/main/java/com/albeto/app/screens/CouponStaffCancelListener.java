/*
 * Dialog button handler that only cancels the dialog. The Coupon_Staff_Activity it stores is never
 * read by onClick.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class CouponStaffCancelListener implements DialogInterface.OnClickListener {

    final Coupon_Staff_Activity activity;

    CouponStaffCancelListener(Coupon_Staff_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
