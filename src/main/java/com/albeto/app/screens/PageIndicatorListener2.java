/*
 * Keeps a row of dot images in step with the room image pager: on each page selection every dot
 * gets the inactive drawable and the selected page's dot gets the active one.
 */
package com.albeto.app.screens;

import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

class PageIndicatorListener2 implements ViewPager.OnPageChangeListener {
    final int pageCount;
    final ImageView[] dots;
    final GradientDrawable inactiveDot;
    final GradientDrawable activeDot;
    final HotelRoomListFragment.RoomAdapter owner;

    PageIndicatorListener2(HotelRoomListFragment.RoomAdapter adapter, int count, ImageView[] dotViews, GradientDrawable inactive, GradientDrawable active) {
        this.owner = adapter;
        this.pageCount = count;
        this.dots = dotViews;
        this.inactiveDot = inactive;
        this.activeDot = active;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Resets the first pageCount dots before marking one, so exactly one dot is active; dots
        // must hold at least pageCount entries and position must be below its length. With
        // pageCount 3 and position 1, dots 0 and 2 end up inactive.
        for(int i = 0; i < this.pageCount; ++i) {
            this.dots[i].setImageDrawable(this.inactiveDot);
        }

        this.dots[position].setImageDrawable(this.activeDot);
    }
}
