/*
 * Listens for page changes on a ViewPager. Every callback body is empty, so scrolling or selecting
 * pages causes nothing here.
 */
package com.albeto.app.screens;

import androidx.viewpager.widget.ViewPager;

class PromoPageChangeListener implements ViewPager.OnPageChangeListener {
    final PromoDetails_v2 promoDetails;

    PromoPageChangeListener(PromoDetails_v2 promoDetails) {
        this.promoDetails = promoDetails;
    }

    @Override
    public void onPageScrollStateChanged(int position) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int state) {
    }
}
