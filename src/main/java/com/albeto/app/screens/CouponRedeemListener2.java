/*
 * Selection callback for a coupon stamp that shows the redeemed popup for that stamp.
 */
package com.albeto.app.screens;

class CouponRedeemListener2 implements SelectionListener {
    final Coupon_Staff_Activity.StampAdapter adapter;
    final Coupon_Staff_Activity.Stamp couponItem;

    CouponRedeemListener2(Coupon_Staff_Activity.StampAdapter adapter, Coupon_Staff_Activity.Stamp couponItem) {
        this.adapter = adapter;
        this.couponItem = couponItem;
    }


    @Override
    public void onSelected(int itemPosition) {
        // Only the exact status redeemed acts; the position is ignored and a null status throws.
        if(couponItem.getStatus().equals("redeemed")){
            adapter.activity.showSuccessRedeemPopup(couponItem.getDateRedeem(), couponItem.getDescription());
        }
    }
}
