/*
 * Dialog button handler on the coupon staff allocation screen that cancels the clicked dialog,
 * running any cancel listener before the dialog is dismissed.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class CouponAllocationCancelListener implements DialogInterface.OnClickListener{
    final Coupon_Staff_Allocation activity;

    CouponAllocationCancelListener(Coupon_Staff_Allocation activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
