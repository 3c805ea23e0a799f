/*
 * Dialog button handler that cancels the dialog it was clicked in. The coupon cart activity it
 * receives is kept but never read.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class CouponCancelListener implements DialogInterface.OnClickListener {
    final EC_Cart_Coupon activity;

    CouponCancelListener(EC_Cart_Coupon activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
