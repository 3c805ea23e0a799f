/*
 * Page-change listener for the e-commerce home pager whose three callbacks all have empty bodies,
 * so scrolling or selecting a page triggers nothing here.
 */
package com.albeto.app.screens;

import androidx.viewpager.widget.ViewPager;

class EcHomePageChangeListener implements ViewPager.OnPageChangeListener {
    final EC_Home home;

    EcHomePageChangeListener(EC_Home home) {
        this.home = home;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
