/*
 * Handles a tap on a stamp coupon. A collected stamp that the user may redeem starts a QR redeem
 * task with an encrypted key. A redeemed stamp shows its redeem date in a success popup. The list
 * position is ignored, and other states do nothing.
 */
package com.albeto.app.screens;

import com.scottyab.aescrypt.AESCrypt;

import java.security.GeneralSecurityException;

class CouponRedeemCallback implements SelectionListener {
    final Coupon_Activity_V2.Stamp coupon;
    final Coupon_Activity_V2.StampAdapter owner;
    final boolean canRedeem;

    CouponRedeemCallback(Coupon_Activity_V2.StampAdapter owner, Coupon_Activity_V2.Stamp coupon, boolean canRedeem) {
        this.owner = owner;
        this.coupon = coupon;
        this.canRedeem = canRedeem;
    }

    @Override
    public void onSelected(int position) {
        if(coupon.getStatus().equals("collected") && canRedeem )
        {
            owner.activity.qrMode = "redeem";
            // The plain key joins four colon-separated parts. For example, agent "a1", card "c9"
            // and stamp 4 give "redeem:a1:c9:4".
            String nKey = "redeem:"+owner.activity.agent+":"+coupon.getCouponCardId()+":"+coupon.getStampId();
            // If encryption throws, this empty starting value is what the task receives.
            String keyEncode = "";
            try {
                keyEncode = AESCrypt.encrypt("STAFF_QR_KEY_PLACEHOLDER", nKey);
            } catch (GeneralSecurityException e) {
            }

            owner.activity.new QrRedeemTask(keyEncode,
                    coupon.getCouponCardId(),
                    coupon.getStampId()+"",
                    coupon.getDescription()).execute();

        }else if(coupon.getStatus().equals("redeemed")){
            owner.activity.showRedeemSuccessPopup(coupon.getRedeemDate(),coupon.getDescription());
        }
    }
}
