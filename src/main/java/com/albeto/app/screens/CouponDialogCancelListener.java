/*
 * Cancels whichever dialog reports the button click, whatever button was pressed, so that dialog's
 * cancel listeners run.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class CouponDialogCancelListener implements DialogInterface.OnClickListener {
    final Coupon_Activity_V2 screen;

    CouponDialogCancelListener(Coupon_Activity_V2 couponScreen) {
        this.screen = couponScreen;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
