package com.albeto.app.screens;

import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

class PageChangeListener3 implements ViewPager.OnPageChangeListener {
    final Coupon_Activity_V2 activity;
    final ArrayList items;

    PageChangeListener3(Coupon_Activity_V2 coupon_Activity_V2, ArrayList list) {
        activity = coupon_Activity_V2;
        items = list;
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public void onPageScrolled(int i, float f, int i2) {
    }

    @Override
    public void onPageSelected(int i) {
        String s;
        int i2 = i + 1;
        int j = items.size();
        TextView view = activity.pageCountText;
        s = i2 + " / " + j;
        view.setText(s);
    }
}
