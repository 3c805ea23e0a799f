/*
 * Keeps a row of dot indicators in step with a ViewPager for Hotel_Booking_Multiple.RoomAdapter.
 * When a page is selected, every dot is set to the inactive drawable and the dot for that page to
 * the active one. The scroll callbacks do nothing.
 */
package com.albeto.app.screens;

import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

class ImagePageChangeListener implements ViewPager.OnPageChangeListener {
    final Hotel_Booking_Multiple.RoomAdapter adapter;
    final int size;
    final ImageView[] dots;
    final GradientDrawable unactivated_dot;
    final GradientDrawable activated_dot;

    ImagePageChangeListener(Hotel_Booking_Multiple.RoomAdapter adapter, int size, ImageView[] dots, GradientDrawable unactivated_dot, GradientDrawable activated_dot) {
        this.adapter = adapter;
        this.size = size;
        this.dots = dots;
        this.unactivated_dot = unactivated_dot;
        this.activated_dot = activated_dot;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // dots must hold at least size entries and position must be below its length. With size 4
        // and page 2, dots 0 to 3 turn inactive, then dot 2 turns active.
        for (int c = 0; c < this.size; c++) {
            this.dots[c].setImageDrawable(this.unactivated_dot);
        }
        this.dots[position].setImageDrawable(this.activated_dot);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
