/*
 * Page listener for the hotel details ViewPager that acts only when a page is selected; both
 * scroll callbacks are empty.
 */
package com.albeto.app.screens;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

class HotelPageChangeListener implements ViewPager.OnPageChangeListener {
    final Hotel_Details_Page page;
     HotelPageChangeListener(Hotel_Details_Page hotelPage){
        this.page=hotelPage;
    }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // While pageLoaded is false, each selection refreshes the pager adapter. It then
        // remeasures the pager at exactly its current width with an unspecified height, so the
        // measured height can follow the selected page's content.
        if (!page.pageLoaded) {
            page.viewPager.getAdapter().notifyDataSetChanged();
            page.viewPager.measure(View.MeasureSpec.makeMeasureSpec(page.viewPager.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
