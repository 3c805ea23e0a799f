/*
 * Handles the apply button of a coupon dialog by opening the QR scan popup for the stored code and
 * type, then dismissing that dialog.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

class CouponApplyClickListener implements View.OnClickListener{

    final Coupon_Activity_V2 activity;
    final String code;
    final String type;
    final Dialog dialog;

    CouponApplyClickListener(Coupon_Activity_V2 activity, String code, String type, Dialog dialog){
        this.activity = activity;
        this.code     = code;
        this.type     = type;
        this.dialog   = dialog;
    }

    @Override
    public void onClick(View view) {
        activity.showScanQrPopup(code, type);
        dialog.dismiss();
    }
}
