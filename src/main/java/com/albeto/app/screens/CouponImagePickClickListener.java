/*
 * Opens the Pix image picker for Coupon_Customer_Allocation, asking for read-storage permission
 * first when it is missing.
 */
package com.albeto.app.screens;

import android.os.Build;
import android.view.View;

import com.fxn.pix.Pix;

class CouponImagePickClickListener implements View.OnClickListener {
    final Coupon_Customer_Allocation screen;

    CouponImagePickClickListener(Coupon_Customer_Allocation screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        // Runtime permissions start at API 23, so below that the picker opens at once; above it, a
        // missing permission only sends request 4000 and the picker does not open.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!PermissionUtils.hasReadStoragePermission(screen)) {
                PermissionUtils.requestReadStoragePermission(screen, 4000);
            } else {
                Pix.start(screen , 1, 1);

            }
        } else {
            Pix.start(screen , 1, 1);
        }
    }
}
