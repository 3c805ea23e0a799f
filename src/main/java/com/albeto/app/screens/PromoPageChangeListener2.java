/*
 * Page-change listener whose three ViewPager callbacks all have empty bodies, so registering it
 * leaves paging unchanged. It holds the PromoDetails_v2 passed to its constructor.
 */
package com.albeto.app.screens;

import androidx.viewpager.widget.ViewPager;

class PromoPageChangeListener2 implements ViewPager.OnPageChangeListener
{
    final PromoDetails_v2 promoDetails;

    PromoPageChangeListener2(PromoDetails_v2 promoDetails) {
        this.promoDetails = promoDetails;
    }

    @Override
    public void onPageScrolled(int position, float v, int i1) {
        //Do nothing
    }

    @Override
    public void onPageSelected(int position) {
        //Do nothing
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        //Do nothing
    }
}
