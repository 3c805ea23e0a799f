/*
 * Pager listener that keeps the coupon screen's page counter text in step with the pager. Only
 * page selection is handled; the two scroll callbacks are left empty.
 */
package com.albeto.app.screens;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

class PageChangeListener3 implements ViewPager.OnPageChangeListener {
    final Coupon_Activity_V2 activity;
    final ArrayList items;

    PageChangeListener3(Coupon_Activity_V2 activity, ArrayList items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public void onPageScrolled(int i, float f, int i2) {
    }

    @Override
    public void onPageSelected(int position) {
        // Pager positions start at 0, so one is added for display; selecting position 2 with 5
        // items shows "3 / 5".
        int pageNumber = position + 1;
        int pageCount = items.size();
        activity.pageCountText.setText(pageNumber + " / " + pageCount);
    }
}
