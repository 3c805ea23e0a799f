package com.albeto.app.screens;

import android.view.View;

class BookingApplyListener implements View.OnClickListener {
    final EC_Cart_Coupon.CouponAdapter uAdapter;
    final BookingItem item;

    BookingApplyListener(EC_Cart_Coupon.CouponAdapter couponAdapter, BookingItem bookingItem) {
        uAdapter = couponAdapter;
        item = bookingItem;
    }

    @Override
    public void onClick(View v) {
        // Passes the coupon's code, availability, name and description to confirmRemoveCoupon on
        // the adapter's activity.
        uAdapter.activity.confirmRemoveCoupon(item.getCode(), item.isAvailable(), item.getName(), item.getDescription());
    }
}
