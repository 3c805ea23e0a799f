package com.albeto.app.screens;

import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

class PageIndicatorListener3 implements ViewPager.OnPageChangeListener {
    final Hotel_Details_Page activity;
    final int dotsCount;
    final ImageView[] dots;
    final GradientDrawable unselectedDot;
    final GradientDrawable selectedDot;

    PageIndicatorListener3(Hotel_Details_Page activity, int dotsCount, ImageView[] dots, GradientDrawable unselectedDot, GradientDrawable selectedDot) {
        this.activity = activity;
        this.dotsCount = dotsCount;
        this.dots = dots;
        this.unselectedDot = unselectedDot;
        this.selectedDot = selectedDot;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Every dot gets unselectedDot, then the selected dot gets selectedDot. With 4 dots
        // and page 2, dots 0, 1 and 3 share one drawable. position must be below the array length.
        for (int i = 0; i < dotsCount; i++) {
            dots[i].setImageDrawable(unselectedDot);
        }
        dots[position].setImageDrawable(selectedDot);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


}
