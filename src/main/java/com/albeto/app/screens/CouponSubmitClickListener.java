package com.albeto.app.screens;

import android.content.DialogInterface;

class CouponSubmitClickListener implements DialogInterface.OnClickListener {
    final EC_Cart_Coupon coupon;
    final boolean isVoucher;
    final String couponCode;
    final String voucherReceiveId;
    final String promotionId;

    CouponSubmitClickListener(EC_Cart_Coupon coupon, boolean isVoucher,
                              String couponCode, String voucherReceiveId, String promotionId) {
        this.coupon = coupon;
        this.isVoucher = isVoucher;
        this.couponCode = couponCode;
        this.voucherReceiveId = voucherReceiveId;
        this.promotionId = promotionId;
    }

    /**
     * For a non-voucher only the code is sent, with the voucher receive id and promotion id as
     * empty strings. Either way, the dialog is cancelled after the task starts.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (isVoucher) {
            coupon.new RemoveCouponTask(couponCode, voucherReceiveId, promotionId).execute();
        } else {
            coupon.new RemoveCouponTask(couponCode, "", "").execute();
        }
        dialog.cancel();
    }
}
