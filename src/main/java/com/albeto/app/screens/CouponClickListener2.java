/*
 * Handles the collect button. It shows the cached collect QR bitmap if there is one, and otherwise
 * asks for a new QR built from an encrypted collect message.
 */
package com.albeto.app.screens;

import android.graphics.Bitmap;
import android.view.View;

import com.scottyab.aescrypt.AESCrypt;

import java.security.GeneralSecurityException;

class CouponClickListener2 implements View.OnClickListener{
    final Coupon_Activity_V2 outer;
    CouponClickListener2(Coupon_Activity_V2 outer){
        this.outer = outer;
    }
    @Override
    public void onClick(View v){
        // The mode is set before branching so the popup and the task both receive collect.
        outer.qrMode = "collect";
        if (outer.collectedBitmap != null) {
            outer.showQrStampPopup(outer.collectedBitmap, outer.qrMode, "");
        } else {
            String encryptedMsg;
            encryptedMsg = "";

            // With agent A7 the message is collect:A7, which is then encrypted.
            String message = "collect"+":"+outer.agent;
            // On failure the message stays empty
            try {
                encryptedMsg = AESCrypt.encrypt("STAFF_QR_KEY_PLACEHOLDER",message);
            } catch (GeneralSecurityException e) {

            }

            System.out.println(message+" encryptedMsg "+encryptedMsg);
            outer.new QrStampTask(encryptedMsg, outer.qrMode,"").execute(new String[0]);
        }
    }
}
