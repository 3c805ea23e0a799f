/*
 * Dialog button handler that only cancels the dialog it belongs to. The coupon activity it holds
 * is not used by the click.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class CouponDialogCancelListener3 implements DialogInterface.OnClickListener {
    final Coupon_Activity activity;

    CouponDialogCancelListener3(Coupon_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
