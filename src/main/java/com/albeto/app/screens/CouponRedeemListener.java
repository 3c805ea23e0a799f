package com.albeto.app.screens;

import com.scottyab.aescrypt.AESCrypt;

import java.security.GeneralSecurityException;

class CouponRedeemListener implements SelectionListener {

    final Coupon_Activity.StampAdapter holder;
    final Coupon_Activity.Stamp item;
    final boolean canRedeem;

    CouponRedeemListener(Coupon_Activity.StampAdapter holder, Coupon_Activity.Stamp item, boolean canRedeem) {
        this.holder = holder;
        this.item = item;
        this.canRedeem = canRedeem;
    }

    @Override
    public void onSelected(int position) {
        // Only collected stamps send a redeem, and only when canRedeem. Redeemed stamps show their
        // redeem date; other statuses do nothing.
        if (item.getStatus().equals("collected") && canRedeem) {
            holder.couponActivity.extraLabel = "redeem";
            // Plain text layout: "redeem:<agent>:<cardId>:<stampId>".
            String message = "redeem:" + holder.couponActivity.agent + ":" + item.getCouponCardId() + ":" + item.getStampId();

            String msgStr = "";
            // If encryption throws, msgStr stays empty and the task below still starts with it.
            try { msgStr = AESCrypt.encrypt("STAFF_QR_KEY_PLACEHOLDER", message); } catch (GeneralSecurityException e) {}
            System.out.println(message + " encryptedMsg " + msgStr);

            holder.couponActivity.new QrCodeTask(msgStr, holder.couponActivity.extraLabel, item.getDescription()).execute();
        } else if (item.getStatus().equals("redeemed")) {
            holder.couponActivity.showRedeemSuccessPopup(item.getDateRedeem());
        }
    }
}
