/*
 * Button in a coupon staff dialog that closes that dialog; nothing on the activity changes.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

class CouponStaffDismissListener implements View.OnClickListener {
    final Coupon_Staff_Activity activity;
    final Dialog dialog;

    CouponStaffDismissListener(Coupon_Staff_Activity coupon_Staff_Activity, Dialog dialog) {
        this.activity = coupon_Staff_Activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
