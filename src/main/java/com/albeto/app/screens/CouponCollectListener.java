package com.albeto.app.screens;

import android.graphics.Bitmap;
import android.view.View;

import c.j.a.a_2;

import java.security.GeneralSecurityException;

class CouponCollectListener implements View.OnClickListener {
    final Coupon_Activity activity;

    CouponCollectListener(Coupon_Activity couponActivity) {
        activity = couponActivity;
    }

    @Override
    public void onClick(View view) {
        activity.extraLabel = "collect";

        // A QR bitmap that is already held is shown directly, and no collect request is sent.
        if (activity.qrBitmap != null) {
            activity.showQrPopup(activity.qrBitmap, activity.extraLabel, "");
        } else {
            String data = "collect" + ":" + activity.agent;
            String enData = "";
            try {
                // If this throws, enData stays empty and CollectTask still runs with that empty
                // value.
                enData = a_2.b("ENCRYPTION_PASSWORD_PLACEHOLDER", data);
            } catch (GeneralSecurityException gse) {
            }

            System.out.println(data + " encryptedMsg " + enData);
            activity.new CollectTask(enData, activity.extraLabel, "").execute();
        }
    }
}
