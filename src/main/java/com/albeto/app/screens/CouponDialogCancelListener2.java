/*
 * Dialog button handler for the coupon screen whose click cancels the dialog, which also runs that
 * dialog's cancel listener if one is set.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class CouponDialogCancelListener2 implements DialogInterface.OnClickListener {
    final EC_Cart_Coupon coupon;
    CouponDialogCancelListener2(EC_Cart_Coupon coupon){this.coupon = coupon;}
    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
