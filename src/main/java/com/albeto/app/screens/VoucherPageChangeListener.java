/*
 * Keeps the voucher pager's dot indicators in step with the selected page by swapping two shared
 * drawables among the dot image views.
 */
package com.albeto.app.screens;

import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager change listener — updates dot colors.
 */
final class VoucherPageChangeListener implements ViewPager.OnPageChangeListener {
    final Voucher_Details_V2 voucher;
    /**
     * The number of dots repainted; dots must hold at least count entries and cover every page
     * position.
     */
    final int count;
    final ImageView[] dots;
    final GradientDrawable activeDot;
    final GradientDrawable inactiveDot;

    VoucherPageChangeListener(Voucher_Details_V2 voucher, int count, ImageView[] dots,
                             GradientDrawable activeDot, GradientDrawable inactiveDot) {
        this.voucher = voucher;
        this.count = count;
        this.dots = dots;
        this.activeDot = activeDot;
        this.inactiveDot = inactiveDot;
    }

    @Override
    public void onPageSelected(int position) {
        // Every dot gets activeDot first, then only the selected one gets inactiveDot: with count
        // 3 and position 1, dots 0 and 2 show activeDot.
        for (int j = 0; j < count; j++) {
            dots[j].setImageDrawable(activeDot);
        }
        dots[position].setImageDrawable(inactiveDot);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // No-op
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // No-op
    }
}
