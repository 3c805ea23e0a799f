package com.albeto.app.screens;

import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

class PageIndicatorListener3 implements ViewPager.OnPageChangeListener {
    final Hotel_Details_Page activity;
    final int dotsCount;
    final ImageView[] ownedDotsCount;
    final GradientDrawable activeRadius;
    final GradientDrawable inActivityRadius;

    PageIndicatorListener3(Hotel_Details_Page hotelDetails, int activeDots, ImageView[] ownedDots, GradientDrawable activeRadi, GradientDrawable inActiveRadi) {
        activity = hotelDetails;
        dotsCount = activeDots;
        ownedDotsCount = ownedDots;
        activeRadius = activeRadi;
        inActivityRadius = inActiveRadi;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Every dot gets activeRadius, then the selected dot gets inActivityRadius. With 4 dots
        // and page 2, dots 0, 1 and 3 share one drawable. position must be below the array length.
        for (int i = 0; i < dotsCount; i++) {
            ownedDotsCount[i].setImageDrawable(activeRadius);
        }
        ownedDotsCount[position].setImageDrawable(inActivityRadius);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


}
