package com.albeto.app.screens;

import android.content.DialogInterface;

class CouponSubmitClickListener implements DialogInterface.OnClickListener {
    final EC_Cart_Coupon coupon;
    final boolean allowEdit;
    final String couponCode;
    final String couponKind;
    final String couponNote;

    CouponSubmitClickListener(EC_Cart_Coupon coupon, boolean allowEdit,
                              String couponCode, String couponKind, String couponNote) {
        this.coupon = coupon;
        this.allowEdit = allowEdit;
        this.couponCode = couponCode;
        this.couponKind = couponKind;
        this.couponNote = couponNote;
    }

    /**
     * Without edit rights only the code is sent, with kind and note as empty strings. Either way,
     * the dialog is cancelled after the task starts.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (allowEdit) {
            coupon.new RemoveCouponTask(couponCode, couponKind, couponNote).execute();
        } else {
            coupon.new RemoveCouponTask(couponCode, "", "").execute();
        }
        dialog.cancel();
    }
}
