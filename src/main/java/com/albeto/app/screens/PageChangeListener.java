/*
 * Page-change listener for Home_C3 whose three callbacks have empty bodies, so scroll and
 * selection events are received and ignored.
 */
package com.albeto.app.screens;

import androidx.viewpager.widget.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener{
    final Home_C3 home;
    PageChangeListener(Home_C3 home){
        this.home = home;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int pos) {

    }
}
