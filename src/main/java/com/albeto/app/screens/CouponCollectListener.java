/*
 * Shows a staff "collect" QR code, reusing the activity's cached bitmap when it has one and
 * otherwise building an encrypted payload and handing it to QrCodeTask.
 */
package com.albeto.app.screens;

import android.graphics.Bitmap;
import android.view.View;

import com.scottyab.aescrypt.AESCrypt;

import java.security.GeneralSecurityException;

class CouponCollectListener implements View.OnClickListener {
    final Coupon_Activity activity;

    CouponCollectListener(Coupon_Activity couponActivity) {
        activity = couponActivity;
    }

    @Override
    public void onClick(View view) {
        // qrMode is set first so both the cached popup and the new task get "collect".
        activity.qrMode = "collect";

        if (activity.qrBitmap != null) {
            activity.showQrPopup(activity.qrBitmap, activity.qrMode, "");
        } else {
            // The plain payload is "collect:" followed by the activity's agent value.
            String data = "collect" + ":" + activity.agent;
            String enData = "";
            try {
                // If this throws, enData stays empty and QrCodeTask still runs with that empty
                // value.
                enData = AESCrypt.encrypt("STAFF_QR_KEY_PLACEHOLDER", data);
            } catch (GeneralSecurityException gse) {
            }

            System.out.println(data + " encryptedMsg " + enData);
            activity.new QrCodeTask(enData, activity.qrMode, "").execute();
        }
    }
}
