/*
 * Page change listener for the product details pager. All three callbacks are empty, so scrolling
 * or selecting pages triggers no action here.
 */
package com.albeto.app.screens;

import androidx.viewpager.widget.ViewPager;

class ProductPageChangeListener implements ViewPager.OnPageChangeListener {

    final EC_Product_Details details;

    ProductPageChangeListener(EC_Product_Details details) {
        this.details = details;
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {

    }
}
