/*
 * Clears the coupon screen's pending card and stamp ids whenever the dialog it watches is
 * dismissed, by any route.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class CouponDismissListener4 implements android.content.DialogInterface.OnDismissListener {
    final Coupon_Activity_V2 activity;

    CouponDismissListener4(Coupon_Activity_V2 activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Both ids are reset to empty strings so a later dialog does not start from stale ids.
        activity.pendingCardId = "";
        activity.pendingStampId = "";
    }
}
