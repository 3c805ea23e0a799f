/*
 * Keeps the coupon screen's page counter label in step with a ViewPager.
 */
package com.albeto.app.screens;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

/**
 * Only onPageSelected updates the counter; the other two callbacks do nothing.
 */
class CouponPageChangeListener implements ViewPager.OnPageChangeListener {

    final Coupon_Activity owner;
    final ArrayList items;

    CouponPageChangeListener(Coupon_Activity owner, ArrayList items) {
        this.owner = owner;
        this.items = items;
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageScrollStateChanged(int position) {
    }

    @Override
    public void onPageSelected(int position) {
        // Positions start at 0 but the label starts at 1: selecting position 2 with 5 items shows
        // "3 / 5". The size is read on each call, so later changes to the list are counted.
        int pageCount = this.items.size();
        this.owner.pageCountText.setText((position + 1) + " / " + pageCount);
    }
}
