/*
 * Keeps a row of dot images in step with the booking room pager. On each page selection, the first
 * count dots all get one drawable and the dot at the new position gets the other, so exactly one
 * dot stands out. Scroll and scroll-state events are ignored.
 */
package com.albeto.app.screens;

import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

class PageIndicatorListener implements ViewPager.OnPageChangeListener {

    final Package_Booking_List.BookingRoomAdapter adapter;
    final int count;
    final ImageView[] dots;
    final GradientDrawable selectedDot;
    final GradientDrawable unselectedDot;

    PageIndicatorListener(Package_Booking_List.BookingRoomAdapter adapter, int count, ImageView[] dots, GradientDrawable selectedDot, GradientDrawable unselectedDot) {
        this.adapter = adapter;
        this.count = count;
        this.dots = dots;
        this.selectedDot = selectedDot;
        this.unselectedDot = unselectedDot;
    }


    @Override public void onPageScrollStateChanged(int state) {}
    @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public void onPageSelected(int position) {
        // count must not exceed dots.length, and position must be below it; with count 3 and
        // position 1, dots 0 and 2 keep selectedDot and dot 1 gets unselectedDot.
        for (int i = 0; i < count; i++) {
            dots[i].setImageDrawable(selectedDot);
        }
        dots[position].setImageDrawable(unselectedDot);
    }
}
