/*
 * Handles a tap on a coupon stamp. A collected stamp that may be redeemed becomes an encrypted
 * redeem message, which the coupon screen's QrCodeTask renders as a QR code. A stamp already
 * redeemed shows its redemption date instead. Any other status, or a collected stamp when
 * canRedeem is false, does nothing.
 */
package com.albeto.app.screens;

import com.scottyab.aescrypt.AESCrypt;

import java.security.GeneralSecurityException;

class CouponRedeemListener implements SelectionListener {

    final Coupon_Activity.StampAdapter adapter;
    final Coupon_Activity.Stamp item;
    final boolean canRedeem;

    CouponRedeemListener(Coupon_Activity.StampAdapter adapter, Coupon_Activity.Stamp item, boolean canRedeem) {
        this.adapter = adapter;
        this.item = item;
        this.canRedeem = canRedeem;
    }

    @Override
    public void onSelected(int position) {
        // Status strings must match exactly and in lower case; the qrMode set next is also passed
        // to the task.
        if (item.getStatus().equals("collected") && canRedeem) {
            adapter.couponActivity.qrMode = "redeem";
            // Colon-separated payload; for example agent A1, card 7 and stamp 3 give
            // redeem:A1:7:3.
            String message = "redeem:" + adapter.couponActivity.agent + ":" + item.getCouponCardId() + ":" + item.getStampId();

            String msgStr = "";
            // If encryption throws, msgStr keeps its empty value and that is what the QR task
            // receives.
            try { msgStr = AESCrypt.encrypt("STAFF_QR_KEY_PLACEHOLDER", message); } catch (GeneralSecurityException e) {}
            System.out.println(message + " encryptedMsg " + msgStr);

            adapter.couponActivity.new QrCodeTask(msgStr, adapter.couponActivity.qrMode, item.getDescription()).execute();
        } else if (item.getStatus().equals("redeemed")) {
            adapter.couponActivity.showRedeemSuccessPopup(item.getDateRedeem());
        }
    }
}
