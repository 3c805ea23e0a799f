package com.albeto.app.screens;

import android.view.View;

class BookingApplyListener implements View.OnClickListener {
    final EC_Cart_Coupon.PromoAdapter adapter;
    final Promotion item;

    BookingApplyListener(EC_Cart_Coupon.PromoAdapter couponAdapter, Promotion item) {
        adapter = couponAdapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // Passes the coupon's code, voucher flag, voucher receive id and promotion id to
        // confirmRemoveCoupon on the adapter's activity.
        adapter.activity.confirmRemoveCoupon(item.getCouponCode(), item.isActive(), item.getUrl(), item.getTitle());
    }
}
