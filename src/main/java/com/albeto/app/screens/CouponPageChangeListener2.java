/*
 * Shows the current coupon page as a one-based "page / total" label each time the pager selects a
 * page.
 */
package com.albeto.app.screens;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

class CouponPageChangeListener2 implements ViewPager.OnPageChangeListener {

    final Coupon_Staff_Activity activity;
    final ArrayList coupons;

    CouponPageChangeListener2(Coupon_Staff_Activity activity, ArrayList coupons) {
        this.activity = activity;
        this.coupons = coupons;
    }

    @Override
    public void onPageSelected(final int finalPosition) {
        // The size is read on each call, so the total follows changes to the list. Example: index
        // 2 of 5 coupons shows "3 / 5".
        int count = coupons.size();
        activity.pageCountText.setText((finalPosition + 1) + " / " + count);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }
}
